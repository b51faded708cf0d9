/*
 * Carries an ad record as a CommentBean subtype, adding an app id, two token strings and a ready
 * title. getTitle is overridden to return the title field declared here, which only setTitle in
 * this class writes.
 */
package au.com.valtevio.today.beans.comment;

public class MimiAds extends CommentBean{
    /**
     * Any parent field of the same name is hidden by this one and left untouched by setTitle.
     */
    private String title;
    private String ios_appid;
    private String campaigntoken;
    private String providertoken;
    private String readyTitle;

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIos_appid() {
        return ios_appid;
    }

    public void setIos_appid(String ios_appid) {
        this.ios_appid = ios_appid;
    }

    public String getCampaigntoken() {
        return campaigntoken;
    }

    public void setCampaigntoken(String campaigntoken) {
        this.campaigntoken = campaigntoken;
    }

    public String getProvidertoken() {
        return providertoken;
    }

    public void setProvidertoken(String providertoken) {
        this.providertoken = providertoken;
    }

    public String getReadyTitle() {
        return readyTitle;
    }

    public void setReadyTitle(String readyTitle) {
        this.readyTitle = readyTitle;
    }
}
