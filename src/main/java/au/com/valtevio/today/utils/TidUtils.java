/*
 * Maps between numeric category, tag, city and filter ids and their display labels for classified
 * listings. The option getters build fixed lists for filter pickers. The lookup methods search
 * data held in static fields of MainActivity (lifeTidList, lifeTagList, lifeCityJson,
 * lifeVidJson), so those must be loaded before the lookups can find anything. The switch methods
 * turn category constants and city ids into type keys and names without any loaded data. The
 * lookups that read the JSON fields return an empty string on null input, on no match or on any
 * exception.
 */
package au.com.valtevio.today.utils;

import android.text.TextUtils;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.beans.LifeTidBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TidUtils {

    public static final int RENT = 163;
    public static final int FORRENT = 164;
    public static final int JOBINFO = 167;
    public static final int MARKET = 171;
    public static final int CARS = 172;
    public static final int BOOK = 173;
    public static final int DATING = 177;
    public static final int BUSINESS = 281;
    public static final int TAKEAWAY = 282;
    public static final int PET_MARKET = 283;
    private static final String TAG = "TidUtils";
    /**
     * Each option list is a single static instance. Its getter clears and refills it on every call
     * and returns that same object, so a list held from an earlier call changes when the getter
     * runs again.
     */
    private static List<LifeTidBean> TRADE_XINGZ = new ArrayList<>();
    private static List<LifeTidBean> RENT_METHOD = new ArrayList<>();
    private static List<LifeTidBean> HOUSE_TYPE = new ArrayList<>();
    private static List<LifeTidBean> JOB_NATURE = new ArrayList<>();
    private static List<LifeTidBean> JOB_EXP = new ArrayList<>();
    private static List<LifeTidBean> JOB_INDUSTRY = new ArrayList<>();

    public static List<LifeTidBean> getSource() {
        //64个人
        //65 中介
        TRADE_XINGZ.clear();
        // The leading "all" entry is the unfiltered choice, and every option getter in this class
        // starts its list with it.
        TRADE_XINGZ.add(new LifeTidBean("all", "不限"));
        TRADE_XINGZ.add(new LifeTidBean("64", "个人"));
        TRADE_XINGZ.add(new LifeTidBean("65", "中介"));
        return TRADE_XINGZ;

    }

    public static List<LifeTidBean> getRentMethod() {
        RENT_METHOD.clear();
        RENT_METHOD.add(new LifeTidBean("all", "不限"));
        RENT_METHOD.add(new LifeTidBean("2116", "整租"));
        RENT_METHOD.add(new LifeTidBean("2117", "单间"));
        RENT_METHOD.add(new LifeTidBean("2118", "客厅"));
        RENT_METHOD.add(new LifeTidBean("2119", "Share"));
        return RENT_METHOD;

    }

    public static List<LifeTidBean> getHouseType() {
        HOUSE_TYPE.clear();
        HOUSE_TYPE.add(new LifeTidBean("all", "不限"));
        HOUSE_TYPE.add(new LifeTidBean("72", "Apartment"));
        HOUSE_TYPE.add(new LifeTidBean("73", "Unit"));
        HOUSE_TYPE.add(new LifeTidBean("74", "House"));
        HOUSE_TYPE.add(new LifeTidBean("75", "Studio"));
        HOUSE_TYPE.add(new LifeTidBean("76", "Town House"));
        HOUSE_TYPE.add(new LifeTidBean("77", "仓库/车库"));
        HOUSE_TYPE.add(new LifeTidBean("78", "Office"));
        HOUSE_TYPE.add(new LifeTidBean("79", "其它"));
        return HOUSE_TYPE;
    }

    public static List<LifeTidBean> getJobNature() {
        JOB_NATURE.clear();
        JOB_NATURE.add(new LifeTidBean("all", "不限"));
        JOB_NATURE.add(new LifeTidBean("56", "全职"));
        JOB_NATURE.add(new LifeTidBean("57", "兼职"));
        JOB_NATURE.add(new LifeTidBean("58", "实习"));
        JOB_NATURE.add(new LifeTidBean("59", "合同工"));
        JOB_NATURE.add(new LifeTidBean("60", "Casual"));
        return JOB_NATURE;
    }

    public static List<LifeTidBean> getJobExp() {
        JOB_EXP.clear();
        JOB_EXP.add(new LifeTidBean("all", "不限"));
        JOB_EXP.add(new LifeTidBean("62", "需要"));
        JOB_EXP.add(new LifeTidBean("63", "不需要"));
        return JOB_EXP;
    }

    public static List<LifeTidBean> getJobIndustry() {
        JOB_INDUSTRY.clear();
        JOB_INDUSTRY.add(new LifeTidBean("all", "不限"));
        JOB_INDUSTRY.add(new LifeTidBean("5229", "销售/市场/业务"));
        JOB_INDUSTRY.add(new LifeTidBean("5225", "财务/人力资源/行政/文秘"));
        JOB_INDUSTRY.add(new LifeTidBean("5224", "网管/IT安装/程序员"));
        JOB_INDUSTRY.add(new LifeTidBean("5222", "编辑/翻译/律师"));
        JOB_INDUSTRY.add(new LifeTidBean("5232", "游戏代练/游戏推广"));
        JOB_INDUSTRY.add(new LifeTidBean("5227", "清洁/搬运/库管/司机"));
        JOB_INDUSTRY.add(new LifeTidBean("5235", "旅行/导游"));
        JOB_INDUSTRY.add(new LifeTidBean("5231", "教师/教练/家教"));
        JOB_INDUSTRY.add(new LifeTidBean("5221", "技工/工人/学徒"));
        JOB_INDUSTRY.add(new LifeTidBean("5234", "厨师/服务员/帮工/外卖"));
        JOB_INDUSTRY.add(new LifeTidBean("5230", "医护/按摩/美容/发型"));
        JOB_INDUSTRY.add(new LifeTidBean("5228", "公关/演艺/模特/摄影"));
        JOB_INDUSTRY.add(new LifeTidBean("5237", "实习机会/义工"));
        JOB_INDUSTRY.add(new LifeTidBean("5233", "店员/收银/客服"));
        JOB_INDUSTRY.add(new LifeTidBean("5223", "传媒/印刷/艺术/设计"));
        JOB_INDUSTRY.add(new LifeTidBean("5236", "保姆/月嫂/钟点工"));
        JOB_INDUSTRY.add(new LifeTidBean("5226", "互联网/通讯"));
        JOB_INDUSTRY.add(new LifeTidBean("5238", "兼职信息"));
        return JOB_INDUSTRY;
    }

    /**
     * 根据ID 获取显示标签
     */
    public static String getLabelByTid(String mJsonTid) {
        String ret = "";
        // Null or empty input returns "" before the tid list is touched.
        if (BaseUtils.isEmptyStr(mJsonTid)) {
            return "";
        }
        String[] arr = BaseUtils.strToArray(mJsonTid);
        if (arr == null) {
            return "";
        }
        // The loops below walk this copy rather than MainActivity.lifeTidList itself.
        List<LifeTidBean> allTidFinal = new ArrayList<>(MainActivity.lifeTidList);

        // With one item (or none), the whole input string is compared to each tid, and only the
        // first match's label is returned; with no match the result stays "".
        if (arr.length <= 1) {
            for (LifeTidBean tag : allTidFinal) {
                if (tag != null && tag.getTid().equals(mJsonTid)) {
                    ret = tag.getLabel();
                    break;
                }
            }
        } else {
            // With several items, labels are appended in input order, each followed by a space,
            // and ids with no match are skipped. For example, "163" and "167" both found give
            // "label163 label167 " with a trailing space.
            for (String tid : arr) {
                for (LifeTidBean tag : allTidFinal) {
                    if (tid.equals(tag.getTid())) {
                        ret += tag.getLabel() + " ";
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public static String getTagBytagid(String tag) {
        // Returns null, not "", when the tag is empty, when the tag list is null or when no tid
        // matches. Tids are compared after trimming both sides.
        if (!TextUtils.isEmpty(tag) && MainActivity.lifeTagList != null) {

            for (LifeTidBean bean : MainActivity.lifeTagList) {
                if (bean.getTid().trim().equals(tag.trim())) {
                    //返回tagname
                    return bean.getLabel();
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 根据分类名称获取TID
     */
    public static String getTidByValue(String mTitle) {
        if (mTitle == null) {
            return "";
        }
        String tid = "";
        // All spaces are removed from the title and from each label before comparing, so "Town
        // House" matches a label stored as "TownHouse". The first match wins, and "" means none
        // matched.
        mTitle = mTitle.trim().replace(" ", "");
        for (LifeTidBean bean : MainActivity.lifeTidList) {
            //忽略空格比较
            if (bean.getLabel().replace(" ", "").equals(mTitle)) {
                tid = bean.getTid();
                break;
            }
        }
        return tid;
    }

    /**
     * 根据城市名称获取城市TID
     */
    public static String getCityTidByValue(String cityName) {
        if (cityName == null) {
            return "";
        }
        String tid = "";
        String currentCity = "";
        try {
            // This is a reverse lookup: the group under CityEnum.CURRENT_CITY_TID maps tid keys to
            // names, and the key whose name exactly equals cityName is returned. A missing group
            // or an unset JSON field lands in the empty catch and yields "".
            JSONObject data = MainActivity.lifeCityJson.getJSONObject(CityEnum.CURRENT_CITY_TID + "");
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                currentCity = data.getString(key);
                if (currentCity.equals(cityName)) {
                    tid = key;
                    LogUtils.log2i(TAG, "getCityTidByValue tid", tid, "city", currentCity);
                    break;
                }
            }
        } catch (Exception e) {
        }

        return tid;
    }

    /**
     * Same key-to-name lookup as the overload below, but it reads the city group chosen by
     * currentCityEnum instead of the current one; an unknown tid or group gives "".
     */
    public static String getCityValueBytid(String tid, int currentCityEnum) {
        if (tid == null) {
            return "";
        }
        String currentCity = "";
        try {
            JSONObject data = MainActivity.lifeCityJson.getJSONObject(currentCityEnum + "");
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals(tid)) {
                    currentCity = data.getString(key);
                    break;
                }
            }
        } catch (Exception e) {
        }
        return currentCity;
    }

    /**
     * Looks up a city name by tid in the CityEnum.CURRENT_CITY_TID group. It gives "" when tid is
     * null, when tid is absent or when the JSON cannot be read.
     */
    public static String getCityValueBytid(String tid) {
        if (tid == null) {
            return "";
        }
        String currentCity = "";
        try {
            JSONObject data = MainActivity.lifeCityJson.getJSONObject(CityEnum.CURRENT_CITY_TID + "");
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals(tid)) {
                    currentCity = data.getString(key);
                    break;
                }
            }
        } catch (Exception e) {
        }
        return currentCity;
    }

    public static String[] getTidByArray(String matchTag, String JsonTid) {
        // A null matchTag returns this one-element array holding "". So does a matchTag that
        // strToArray turns into null or an empty array.
        String[] tidArr = new String[]{""};
        if (matchTag == null) {
            return tidArr;
        }

        try {
            // Spaces are stripped before splitting, so the labels compared below carry no spaces,
            // while the values in lifeVidJson are compared as stored.
            matchTag = matchTag.trim().replace(" ", "");
            String[] mArr = BaseUtils.strToArray(matchTag);
            if (mArr != null && mArr.length > 0) {
                // Slots start as null, so a label with no matching value leaves null at its
                // position rather than "".
                tidArr = new String[mArr.length];
                // If this group is missing, the exception leaves the freshly sized all-null array
                // to be returned.
                JSONObject data = MainActivity.lifeVidJson.getJSONObject(JsonTid);
                Iterator<String> iterator = data.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String mTemp = data.getString(key);
                    // With one label, the whole stripped matchTag is matched and the scan stops at
                    // the first hit. With several, each value fills only the first position whose
                    // label equals it, and every key is scanned, so a later key with the same
                    // value overwrites that slot. For example, labels [A, B] and values {k1:B,
                    // k2:A} give [k2, k1].
                    if (mArr.length == 1) {
                        if (matchTag.equals(mTemp)) {
                            tidArr[0] = key;
                            break;
                        }
                    } else {
                        for (int x = 0; x < mArr.length; x++) {
                            if (mArr[x].equals(mTemp)) {
                                tidArr[x] = key;
                                break;
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return tidArr;
    }

    /**
     * Maps a category constant to its type key; 0 gives "news", and any other unlisted id gives
     * "yellowpage". The default label sits before case 0, but Java matches cases by value, so its
     * position does not matter.
     */
    public static String getTypeByTid(int tid) {

        String type = "";
        switch (tid) {
            case RENT:
                type = "rent";
                break;
            case FORRENT:
                type = "forrent";
                break;
            case DATING:
                type = "dating";
                break;
            case TAKEAWAY:
                type = "takeaway";
                break;
            case PET_MARKET:
                type = "pet_trade";
                break;
            case MARKET:
                type = "market";
                break;
            case CARS:
                type = "cars";
                break;
            case BOOK:
                type = "book";
                break;
            case BUSINESS:
                type = "business";
                break;
            case JOBINFO:
                type = "jobinfo";
                break;
            default:
                type = "yellowpage";
                break;
            case 0:
                type = "news";
                break;
        }
        return type;
    }


    /**
     * Ids without a case fall back to the same name as 2113.
     */
    public static String getCityNameByTid(int currentTid) {
        String name ;
            switch (currentTid) {
                case 5271:
                    name = "堪培拉";
                    break;
                case 5272:
                    name = "霍巴特";
                    break;
                case 5273:
                    name = "达尔文";
                    break;
                case 5274:
                    name = "纽卡斯尔";
                    break;
                case 5275:
                    name = "凯恩斯";
                    break;
                case 5276:
                    name = "珀斯";
                    break;
                case 5277:
                    name = "阿德莱德";
                    break;
                case 2113:
                    name = "悉尼";
                    break;
                case 2114:
                    name = "墨尔本";
                    break;
                case 4833:
                    name = "布里斯班";
                    break;
                case 6419:
                    name = "黄金海岸";
                    break;
                case 6421:
                    name = "卧龙岗";
                    break;
                case 6422:
                    name = "中央海岸";
                    break;
                case 6423:
                    name = "基隆";
                    break;
                case 6424:
                    name = "阳光海岸";
                    break;
                default:
                    name = "悉尼";
                    break;
            }

        return name;
    }

    /**
     * The literal cases equal the constants at the top of the class. 283 (PET_MARKET) has no case
     * here, so it gets the default label, while getTypeByTid maps it to "pet_trade".
     */
    public static String getTname(int muid) {
        //163 租
        //164 求租
        // 167 招聘
        //171 交易
        // 172 汽车
        //173 书
        // 177 同城
        //281 生意转让
        // 282 外卖
        String category;
        switch (muid) {
            case 163:
                category = "房屋出租";
                break;
            case 164:
                category = "房屋求租";
                break;
            case 167:
                category = "招聘信息";
                break;
            case 171:
                category = "交易市场";
                break;
            case 172:
                category = "汽车买卖";
                break;
            case 173:
                category = "教科书";
                break;
            case 177:
                category = "同城交友";
                break;
            case 281:
                category = "生意转让";
                break;
            case 282:
                category = "外卖服务";
                break;
            default:
                category = "黄页";
                break;
        }
        return category;
    }
}
