/*
 * Extends BaseAdRowBean with video fields and a static factory that builds an instance from a
 * HomePageListRowsBean. The factory copies fields one at a time through setters, including the
 * inherited ones; the rest of the class is plain accessors.
 */
package au.com.valtevio.today.beans.video;

import au.com.valtevio.today.beans.BaseAdRowBean;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.interfaces.VideoBeanInterface;
import java.util.List;

/**
 * A video of a list or a video block.
 */
public class VideoBean extends BaseAdRowBean implements VideoBeanInterface {
    private String biglike;
    private String authorName;
    private List<String> authorImage;
    private String path;
    private String playtime;
    private String videourl;

    /**
     * The video of a news list row, for opening the video page.
     */
    public static VideoBean getVideoBeanFromHPLR(HomePageListRowsBean row) {
        // row must not be null, or the first getter call throws NullPointerException. Values are
        // copied by reference, so the photo and authorImage lists are the very objects row holds,
        // and changing one changes the other.
        VideoBean bean = new VideoBean();
        bean.set_id(row.get_id());
        bean.setTitle(row.getTitle());
        bean.setUrl(row.getUrl());
        bean.setPhoto(row.getPhoto());
        bean.setShowtype(row.getShowtype());
        bean.setDoctype(row.getDoctype());
        bean.setSource_name(row.getSource_name());
        bean.setPosttime(row.getPosttime());
        bean.setTotalcount(row.getTotalcount());
        bean.setComm_nums(row.getComm_nums());
        bean.setBiglike(row.getBiglike());
        bean.setAnnotation(row.getAnnotation());
        bean.setAnnotation_name(row.getAnnotation_name());
        bean.setAuthorName(row.getAuthorName());
        bean.setAuthorImage(row.getAuthorImage());
        bean.setPath(row.getPath());
        bean.setPlaytime(row.getPlaytime());
        bean.setVideourl(row.getVideourl());
        // Trace data is read through getTraceId and getTraceInfo and written through setTrace_id
        // and setTrace_info, since the two beans name these members differently.
        bean.setTrace_id(row.getTraceId());
        bean.setTrace_info(row.getTraceInfo());
        // Any field not copied above keeps its default in the new bean.
        return bean;
    }

    public String getBiglike() {
        return biglike;
    }

    public void setBiglike(String biglike) {
        this.biglike = biglike;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public List<String> getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(List<String> authorImage) {
        this.authorImage = authorImage;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

}
