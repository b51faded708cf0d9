/*
 * Holds one response for a life-section screen: an int status and a message, plus separate lists
 * for slide ads, keep rows, life menu entries, hot news, tag rows, an ad list and tools. Each list
 * is set and read through plain accessors. The four nested static classes give the element shapes
 * for some of these lists. AdsListBean exposes its fields through AdsInterface, so code written
 * against that interface can read it. No call order is required, and only getAdsList and getData
 * do more than pass a field through.
 */
package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.OneAdsBean;
import au.com.valtevio.today.interfaces.AdsInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Every list field starts null and stays null until its setter runs; only the ad-list getter
 * replaces a null with an empty list.
 */
public class LifeHotnewsBean{

    /**
     * Primitive int, so it reads 0 until setStatus is called.
     */
    private int status;
    private String msg;
    private List<OneAdsBean> slide_ads;
    private List<LifeKeepBean> rows;
    /**
     * Explicitly starts at 0 and keeps that value unless setIspage is called, unlike the list
     * fields, which start null.
     */
    private int ispage = 0;
    /**
     * Element types come from classes nested in LifeMenuBean, so a change to those nested types
     * affects this field and life_tools.
     */
    private List<LifeMenuBean.LifeBean> life_rows;
    private List<HotNewsBean> hot_news;
    private List<TagsRowsBean> tags_rows;
    private List<AdsListBean> adsList;


    private List<LifeMenuBean.ToolBean> life_tools;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<OneAdsBean> getSlide_ads() {
        return slide_ads;
    }

    public void setSlide_ads(List<OneAdsBean> slide_ads) {
        this.slide_ads = slide_ads;
    }

    public List<LifeKeepBean> getRows() {
        return rows;
    }

    public void setRows(List<LifeKeepBean> rows) {
        this.rows = rows;
    }

    public int getIspage() {
        return ispage;
    }

    public void setIspage(int ispage) {
        this.ispage = ispage;
    }

    public List<LifeMenuBean.LifeBean> getLife_rows() {
        return life_rows;
    }

    public void setLife_rows(List<LifeMenuBean.LifeBean> life_rows) {
        this.life_rows = life_rows;
    }


    public List<HotNewsBean> getHot_news() {
        return hot_news;
    }

    public void setHot_news(List<HotNewsBean> hot_news) {
        this.hot_news = hot_news;
    }

    public List<TagsRowsBean> getTags_rows() {
        return tags_rows;
    }

    public void setTags_rows(List<TagsRowsBean> tags_rows) {
        this.tags_rows = tags_rows;
    }

    /**
     * Returns a new empty ArrayList when adsList is null, so callers can iterate without a null
     * check. That list is not stored: adding to it leaves the field null, and each such call
     * returns a different empty list.
     */
    public List<AdsListBean> getAdsList() {
        return adsList==null?new ArrayList<AdsListBean>():adsList;
    }

    public void setAdsList(List<AdsListBean> adsList) {
        this.adsList = adsList;
    }

    public List<LifeMenuBean.ToolBean> getLife_tools() {
        return life_tools;
    }

    public void setLife_tools(List<LifeMenuBean.ToolBean> life_tools) {
        this.life_tools = life_tools;
    }

    /**
     * Returns this same object rather than a copy, so anything read or set through getData() acts
     * on the fields above.
     */
    public LifeHotnewsBean getData() {
        return this;
    }

    /**
     * Unlike AdsListBean, this holder does not implement AdsInterface. It keeps photo as a single
     * string and comm_nums as an int.
     */
    public static class IndexAdsBean{

        private String _id;
        private String title;
        private String photo;
        private String url;
        private String enddate;
        private String showtype;
        private String width;
        private String height;
        private String jump_type;
        private String investor;
        /**
         * Primitive counts default to 0, while the string fields default to null.
         */
        private int comm_nums;
        private int doctype;

        public String getJump_title() {
            return jump_title;
        }

        public void setJump_title(String jump_title) {
            this.jump_title = jump_title;
        }

        /**
         * Declared after its accessors; field order has no effect in Java.
         */
        private String jump_title;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }

        public String getInvestor() {
            return investor;
        }

        public void setInvestor(String investor) {
            this.investor = investor;
        }

        public int getComm_nums() {
            return comm_nums;
        }

        public void setComm_nums(int comm_nums) {
            this.comm_nums = comm_nums;
        }

        public int getDoctype() {
            return doctype;
        }

        public void setDoctype(int doctype) {
            this.doctype = doctype;
        }
    }


    /**
     * Element type of hot_news. Here _id is a long, whereas IndexAdsBean and AdsListBean keep _id
     * as a String, so ids from these lists need converting before they can be compared.
     */
    public static class HotNewsBean {

        private long _id;
        private int doctype;
        private String title;

        public long get_id() {
            return _id;
        }

        public void set_id(long _id) {
            this._id = _id;
        }

        public int getDoctype() {
            return doctype;
        }

        public void setDoctype(int doctype) {
            this.doctype = doctype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
    /**
     * Element type of tags_rows.
     */
    public static class TagsRowsBean {

        private long _id;
        /**
         * Starts as an empty string rather than null, so getKd returns "" until setKd is called.
         */
        private String kd="";
        /**
         * jump_type and jump_title are public fields with no accessors and are read or written
         * directly. jump_type defaults to the string "0", and jump_title defaults to null.
         */
        public String jump_type="0";
        public String jump_title;
        private String url;
        private int sortnums;
        /**
         * Starts at 0 until setIshot is called.
         */
        private int ishot=0;

        private String photo;

        public long get_id() {
            return _id;
        }

        public void set_id(long _id) {
            this._id = _id;
        }

        public String getKd() {
            return kd;
        }

        public void setKd(String kd) {
            this.kd = kd;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getSortnums() {
            return sortnums;
        }

        public void setSortnums(int sortnums) {
            this.sortnums = sortnums;
        }

        public int getIshot() {
            return ishot;
        }

        public void setIshot(int ishot) {
            this.ishot = ishot;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    public static class AdsListBean implements AdsInterface {

        private String _id;
        private String title;
        private String url;
        private String enddate;
        private String showtype;
        private String width;
        private String height;
        private String height_show;
        private String jump_type;
        private String investor;
        private String comm_nums;
        private String az_apk;
        private String az_page;
        private String exp_games;
        private String contactway;
        private String jump_title;
        private String click_nums;
        private String ad_logo;
        private String az_htimg;
        private String az_url;
        private String ad_cover;
        /**
         * photo is a list of strings here, whereas IndexAdsBean holds a single photo string.
         */
        private List<String> photo;
        private List<String> group_photo;


        @Override
        public String getJump_title() {
            return jump_title;
        }

        public void setJump_title(String jump_title) {
            this.jump_title = jump_title;
        }

        @Override
        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        @Override
        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        @Override
        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        @Override
        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getHeight_show() {
            return height_show;
        }

        public void setHeight_show(String height_show) {
            this.height_show = height_show;
        }



        @Override
        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }

        @Override
        public String getInvestor() {
            return investor;
        }

        public void setInvestor(String investor) {
            this.investor = investor;
        }

        @Override
        public String getComm_nums() {
            return comm_nums;
        }

        public void setComm_nums(String comm_nums) {
            this.comm_nums = comm_nums;
        }

        private int doctype;

        public int getDoctype() {
            return doctype;
        }

        public void setDoctype(int doctype) {
            this.doctype = doctype;
        }

        @Override
        public List<String> getPhoto() {
            return photo;
        }

        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }

        public List<String> getGroup_photo() {
            return group_photo;
        }

        public void setGroup_photo(List<String> group_photo) {
            this.group_photo = group_photo;
        }

        @Override
        public String getAd_logo() {
            return ad_logo;
        }

        public void setAd_logo(String ad_logo) {
            this.ad_logo = ad_logo;
        }

        @Override
        public String getAd_cover() {
            return ad_cover;
        }

        /**
         * Gives AdsInterface its own name for height_show by delegating to getHeight_show, so the
         * two getters always return the same value. It is separate from getHeight.
         */
        @Override
        public String getHeightShow() {
            return getHeight_show();
        }

        public void setAd_cover(String ad_cover) {
            this.ad_cover = ad_cover;
        }
        @Override
        public String getAz_apk() {
            return az_apk;
        }

        public void setAz_apk(String az_apk) {
            this.az_apk = az_apk;
        }

        @Override
        public String getAz_htimg() {
            return az_htimg;
        }

        public void setAz_htimg(String az_htimg) {
            this.az_htimg = az_htimg;
        }

        @Override
        public String getAz_page() {
            return az_page;
        }

        public void setAz_page(String az_page) {
            this.az_page = az_page;
        }
        @Override
        public String getAz_url() {
            return az_url;
        }

        public void setAz_url(String az_url) {
            this.az_url = az_url;
        }

        @Override
        public String getExp_games() {
            return exp_games;
        }

        public void setExp_games(String exp_games) {
            this.exp_games = exp_games;
        }

        @Override
        public String getClick_nums() {
            return click_nums;
        }

        public void setClick_nums(String click_nums) {
            this.click_nums = click_nums;
        }

        @Override
        public String getContactway() {
            return contactway;
        }

        public void setContactway(String contactway) {
            this.contactway = contactway;
        }
    }
}
