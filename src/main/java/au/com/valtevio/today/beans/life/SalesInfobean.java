package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.content.LifeMarketInfoBean;

/**
 * LifeContentActivity 解析 171 详情 info 和推荐列表所用的类型。
 */
public class SalesInfobean extends LifeMarketInfoBean {

}
