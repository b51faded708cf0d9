/*
 * Extends OneAdsBean with the fields of one system-message row. It holds six String fields and a
 * SyspushBean named uinfo, and all of them are null until set.
 */
package au.com.valtevio.today.beans.user;

import au.com.valtevio.today.beans.OneAdsBean;

public class SyspushRow extends OneAdsBean{


    /**
     * inform_id : 16
     * type : 0
     * description : 描述
     * urlbtn :
     * videourl :
     * created : 2016-12-12 12:12:12
     */

    private String inform_id;
    /**
     * The type code is kept as a String, so it is compared as text, for example "0".
     */
    private String type;
    private String description;
    private String urlbtn;
    private String videourl;
    private String created;
    /**
     * Each row can carry its own uinfo, separate from the uinfo field on SyspushDetailBean.
     */
    private SyspushBean uinfo;

    /**
     * This getter returns a String, while SyspushBean.getInform_id returns a long.
     */
    public String getInform_id() {
        return inform_id;
    }

    public void setInform_id(String inform_id) {
        this.inform_id = inform_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlbtn() {
        return urlbtn;
    }

    public void setUrlbtn(String urlbtn) {
        this.urlbtn = urlbtn;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }


    public SyspushBean getUinfo() {
        return uinfo;
    }

    public void setUinfo(SyspushBean uinfo) {
        this.uinfo = uinfo;
    }
}
