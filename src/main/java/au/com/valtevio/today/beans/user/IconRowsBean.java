package au.com.valtevio.today.beans.user;

/**
 * 用户中心图标配置的一行。
 */
public class IconRowsBean {

}
