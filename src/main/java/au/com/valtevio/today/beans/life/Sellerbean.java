package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.content.YellowInfoBean;

/**
 * LifeContentActivity 解析黄页商家详情 info 所用的类型。
 */
public class Sellerbean extends YellowInfoBean {

}
