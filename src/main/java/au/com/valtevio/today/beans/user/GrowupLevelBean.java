package au.com.valtevio.today.beans.user;

/**
 * 个人成长值等级bean
 */

public class GrowupLevelBean extends GrowupTaskBean{
}
