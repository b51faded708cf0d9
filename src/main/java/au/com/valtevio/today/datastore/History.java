/*
 * Holds one row of the local viewing history as plain fields, each with a getter and setter: the
 * row id, the viewed item's id, channel and comment ids, title, source, picture link, date, view
 * time and document type. Values are stored and returned unchanged, and no field is checked or
 * derived.
 */
package au.com.valtevio.today.datastore;

/**
 * A row of the local history tables (news, life, comments): the item's id (newsId), channel tid,
 * comment ids, title, source (suburb), picture, date and when it was viewed.
 */
public class History {
    /**
     * Local row id, separate from newsId, which identifies the viewed item.
     */
    private int id;
    /**
     * Held as a long, unlike the int ids below.
     */
    private long newsId;
    private int tid;
    private int cid;
    private int pid;
    private String title;
    private String suburb;
    /**
     * Both date and viewDate are kept as strings, so any sorting or parsing is left to callers.
     */
    private String date;
    private String imgUrl;
    private String viewDate;
    private String docType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getViewDate() {
        return viewDate;
    }

    public void setViewDate(String viewDate) {
        this.viewDate = viewDate;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }
}
