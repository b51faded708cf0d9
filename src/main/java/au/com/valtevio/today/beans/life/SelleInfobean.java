package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.content.LifeForRentInfoBean;

/**
 * LifeContentActivity 解析 164 详情 info 和推荐列表所用的类型。
 */
public class SelleInfobean extends LifeForRentInfoBean {

}
