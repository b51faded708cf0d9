/*
 * Carries either a news item's fields or one comment's fields in the same mutable object,
 * depending on which constructor or setters the caller uses. The ten-argument constructor fills
 * the news fields. The CommentBean constructor copies and converts a comment's values, parsing two
 * strings to int and mapping its showtype to a state code. Date text is normalised so that null or
 * the literal "null" reads as an empty string. Several methods build debug strings or log the
 * comment name, date and depth.
 */
package au.com.valtevio.today.beans.news;

import android.util.Log;

import au.com.valtevio.today.beans.comment.CommentBean;

import java.util.ArrayList;
import java.util.Map;

public class NewsDetailBean {

    public static final String KEY_NID = "nid";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_IMAGELINK = "imageLink";
    public static final String KEY_COLLECT_TIME = "collectTime";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_TIME = "time";
    public static final String KEY_UID = "uid";
    public static final String KEY_COMMENTCOUNT = "commentCount";
    public static final String KEY_VERSION = "version";

    private static String TAG = "NewsDetailBean";
    private String href;
    private int state;
    /**
     * date starts as an empty string, and getDate and setDate both keep it from holding null or
     * the text "null".
     */
    private String date = "";
    public String title;
    public String commentParent = "";
    public String nameParent = "";
    public String avatarParent;
    public String commentChild = "";
    public String nameChild = "";
    public String avatarChild = "";
    private String source_url;


    public String getSourceUrl() {
        return source_url;
    }

    public void setSourceUrl(String source_url) {
        this.source_url = source_url;
    }


    /**
     * printTest and printCommentBean concatenate fields directly, so unset values appear as the
     * text null. print writes name, date and depth to the debug log under the tag Commment.
     */
    public String printTest() {
        return "nameParent: " + nameParent + " commentParent: " + commentParent + " nameChild: " + nameChild + " commentChild: " + commentChild
                + " pcname " + pcname + " content: " + content + " depth: " + depth + " pid: " + pid;
    }

    public void print() {
        Log.d("Commment", "name:" + name + " Date:" + date + " Depth:" + depth);
    }

    private String content;
    private boolean isHref = false;
    private String cid; // comments id

    private boolean center = false;
    private String link;

    public String imgLink;
    public String source;
    public long collectTime;
    /**
     * uid defaults to "0" and version to "2" on a new bean; the ten-argument constructor
     * overwrites both with its arguments, even when they are null.
     */
    public String uid = "0";
    public String version = Integer.toString(2);
    public String created;
    public String commentCount;
    public String nid;
    public String summary;
    private String videoLink;
    private String replyCount;
    private String name; // Comment name
    private String pic;
    private int depth;
    private int likeCount;
    private int type;
    private int pid;
    private String pcname;
    /**
     * comentlist is package-private and is reached through setlist and getList, which store and
     * return the caller's list itself.
     */
    ArrayList<Map<String, Object>> comentlist;

    public NewsDetailBean() {

    }

    /**
     * Fills only the news-item fields; comment fields such as name, content, depth and pid keep
     * their defaults.
     */
    public NewsDetailBean(String nid, String title, String source, String created, String commentCount, String imgLink, long collectTime, String summary, String uid, String version) {

        this.nid = nid;
        this.title = title;
        this.source = source;
        this.created = created;
        this.commentCount = commentCount;
        this.imgLink = imgLink;
        this.collectTime = collectTime;
        this.summary = summary;
        this.uid = uid;
        this.version = version;
    }

    public void setlist(ArrayList<Map<String, Object>> comentlist) {
        this.comentlist = comentlist;
    }

    public ArrayList<Map<String, Object>> getList() {
        return comentlist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String titleLife) {
        this.title = titleLife;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHref() {
        return href;
    }

    /**
     * Reports the boolean flag, not whether href is set. The two setHref overloads write separate
     * fields, so setHref(String) leaves the flag unchanged and setHref(boolean) leaves href
     * unchanged.
     */
    public boolean isHref() {
        return isHref;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setHref(boolean isHref) {
        this.isHref = isHref;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVideolink() {
        return videoLink;
    }

    public void setVideolink(String videolink) {
        this.videoLink = videolink;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public boolean isCenter() {
        return center;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "NewsDetailBean [nid=" + nid + ", title=" + title + ", content=" + content + ", summary=" + summary + ", imgLink="
                + imgLink + ", link=" + link + ", state=" + state + ", commentCount=" + commentCount + ", created=" + created
                + ", source=" + source + ", center=" + center + ", uid=" + uid + ", version=" + version + "]";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns "" for a stored null or "null" and writes that "" back into the field, matching what
     * setDate stores.
     */
    public String getDate() {
        if (date == null || date.equals("null"))
            date = "";
        return date;
    }

    public void setDate(String Date) {
        // For example, setDate(null) and setDate("null") both store "", while setDate("abc")
        // stores "abc" as given.
        this.date = Date == null || Date.equals("null") ? "" : Date;
    }
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPcname() {
        return pcname;
    }

    public void setPcname(String s) {
        this.pcname = s;
    }

    public String getAvatarParent() {
        return avatarParent;
    }

    public void setAvatarParent(String avatarParent) {
        this.avatarParent = avatarParent;
    }

    public String getNameParent() {
        return nameParent;
    }

    public void setNameParent(String nameParent) {
        this.nameParent = nameParent;
    }

    public String getCommentParent() {
        return commentParent;
    }

    public void setCommentParent(String commentParent) {
        this.commentParent = commentParent;
    }

    public String getAvatarChild() {
        return avatarChild;
    }

    public void setAvatarChild(String avatarChild) {
        this.avatarChild = avatarChild;
    }

    public String getNameChild() {
        return nameChild;
    }

    public void setNameChild(String nameChild) {
        this.nameChild = nameChild;
    }

    public String getCommentChild() {
        return commentChild;
    }

    public void setCommentChild(String commentChild) {
        this.commentChild = commentChild;
    }

    /**
     * Builds a comment row from a CommentBean. The comment's pid string becomes cid and, once
     * parsed, the int pid, and its name fills both name and pcname.
     */
    public NewsDetailBean(CommentBean comment) {

        setCid(comment.getPid());
        setName(comment.getName());
        setContent(comment.getSubject());
        // Going through setDate means a null or "null" changed value is stored as "".
        setDate(comment.getChanged());
        setPic(comment.getAvatar());
        setReplyCount(comment.getRpnums());
        // Integer.parseInt throws NumberFormatException when commlike or pid is null, empty or not
        // a whole number, such as "" or "3.0", so the CommentBean must carry integer strings for
        // both.
        setLikeCount(Integer.parseInt(comment.getCommlike()));
        setPid(Integer.parseInt(comment.getPid()));
        setPcname(comment.getName());
        setUID(comment.getUid());
        // A showtype of "1" maps to state 7 and any other value maps to 8. A null showtype throws
        // NullPointerException, because equals is called on it.
        if (comment.getShowtype().equals("1")){
            setState(7);
        }
        else{
            setState(8);
        }
    }

    public String printCommentBean() {
        return "CommentBean [id=" + cid + ", depth=" + depth + ", name=" + name + ", date=" + date + ", content=" + content + ", pic="
                + pic + ", replyCount=" + replyCount + ", type=" + type + ", likeCount=" + likeCount + ", pid=" + pid + ", pcname=" + pcname + " uid: " + uid + "]";
    }

}
