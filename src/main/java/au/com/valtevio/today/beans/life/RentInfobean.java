package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.content.LifeRentInfoBean;

/**
 * LifeContentActivity 解析 163 详情 info 和推荐列表所用的类型。
 */
public class RentInfobean extends LifeRentInfoBean {

}
