package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.content.LifeJobInfoBean;

/**
 * LifeContentActivity 解析 167 详情 info 和推荐列表所用的类型。
 */
public class JobInfobean extends LifeJobInfoBean {

}
