package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.content.LifeBookInfoBean;

/**
 * LifeContentActivity 解析 173 详情 info 和推荐列表所用的类型。
 */
public class CarInfobean extends LifeBookInfoBean {

}
