package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.content.LifeBusiInfoBean;

/**
 * LifeContentActivity 解析 281 详情 info 和推荐列表所用的类型。
 */
public class ToolsInfobean extends LifeBusiInfoBean {

}
