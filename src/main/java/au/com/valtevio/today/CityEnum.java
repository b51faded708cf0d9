/*
 * Holds app-wide location and category state as mutable static fields, next to fixed city tid
 * constants. The CURRENT_ fields are shared globals that any code can read or change. The final
 * *_TID values are fixed ids to compare them against. CURRENT_CITY_TID starts at 2114, the same
 * value as MELBOURNE_TID.
 */
package au.com.valtevio.today;

public class CityEnum {
    public static String CURRENT_CATEGORY_TID = "2008"; //首页分类
    public static String CURRENT_STATE = "";
    public static String CURRENT_AD_ID = "";
    public static String CURRENT_COUNTRY_CODE = "cn";
    public static int CURRENT_CITY_TID =2114; //当前城市地点
    /**
     * Kept separate from CURRENT_CITY_TID, so the chosen city and the GPS city can differ.
     */
    public static int CURRENT_CITY_TID_GPS = 0;  //当前城市地点 gps
    public static final int CANBERRA_TID = 5271;
    public static final int ADELAIDE_TID = 5277;
    public static final int DARWIN_TID = 5273;
    public static final int HOBART_TID = 5272;
    public static final int MELBOURNE_TID = 2114;
    public static final int NEWCASTLE_TID = 5274;
    public static final int GOLD_COAST_TID = 6419;
    public static final int SYDNEY_TID = 2113;
    public static final int PERTH_TID = 5276;
    public static final int KEYNES_TID = 5275;
    public static final int WOLONG_GONG_TID = 6421;
    public static final int CENTRAL_COAST_TID = 6422;
    public static final int DOMAIN_TODAY_TID = 2132;
    public static final int KEE_LUNG_TID = 6423;
    public static final int SUN_SHINE_COAST = 6424;
    public static final int QUEENSLAND_TID = 4833; //选择城市默认面板
}
