package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.content.LifeCarInfoBean;

/**
 * LifeContentActivity 解析 172 详情 info 和推荐列表所用的类型（车辆段落把 info 当 LifeCarInfoBean 读）。
 */
public class JoabHiringInfobean extends LifeCarInfoBean {

}
