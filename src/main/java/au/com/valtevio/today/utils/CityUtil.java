package au.com.valtevio.today.utils;

import au.com.valtevio.today.CityEnum;

/**
 * Per-city values: the share site of the current city and the suburb vocabulary.
 */
public class CityUtil {

    /**
     * Vocabulary id of the suburbs (areas), shared by all cities and filtered by city id.
     */
    private static final int SUBURB_VID = 55;

    public static int getSuburbVidByCityTid(int cityTid) {
        return SUBURB_VID;
    }

    /**
     * "http://&lt;city&gt;.portal.example" for the current city (Sydney's site for cities
     * without their own).
     */
    public static String genShareCurrentSiteUrlPrefix() {
        String city;
        switch (CityEnum.CURRENT_CITY_TID) {
            case CityEnum.MELBOURNE_TID:
                city = "melbourne";
                break;
            case CityEnum.CANBERRA_TID:
                city = "canberra";
                break;
            case CityEnum.ADELAIDE_TID:
                city = "adelaide";
                break;
            case CityEnum.PERTH_TID:
                city = "perth";
                break;
            case CityEnum.HOBART_TID:
                city = "hobart";
                break;
            case CityEnum.DARWIN_TID:
                city = "darwin";
                break;
            case CityEnum.GOLD_COAST_TID:
                city = "goldcoast";
                break;
            default:
                city = "sydney";
                break;
        }
        return "http://" + city + ".portal.example";
    }
}
