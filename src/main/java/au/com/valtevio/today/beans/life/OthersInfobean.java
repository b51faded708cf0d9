package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.content.LifeDatingInfoBean;

/**
 * LifeContentActivity 解析 177 详情 info 和推荐列表所用的类型。
 */
public class OthersInfobean extends LifeDatingInfoBean {

}
