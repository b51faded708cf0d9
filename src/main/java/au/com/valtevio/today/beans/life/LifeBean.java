/*
 * Holds one life-section post or comment as a loose bag of fields: post data such as nid, title,
 * thumbnail, suburb, city and category tids, plus parent and child comment display fields, listing
 * extras and flags. Many fields are public and also have accessors, so state can change without
 * the setters. The CommentBean constructor fills only comment fields, while the long constructor
 * fills the post fields; printTest and toString format subsets for inspection. KEY_ constants name
 * the post fields as string keys.
 */
package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.comment.CommentBean;

import java.io.Serializable;

public class LifeBean implements Serializable {

    /**
     * price starts as "", uid as "0" and version as "2", so beans from the no-argument constructor
     * carry these values until set, while the long constructor overwrites all three with its
     * arguments, null included.
     */
    public String price="";
    public String uid="0";
    public String version=Integer.toString(2);


    /**
     * The parent and child comment fields are public and set by no constructor here, so they stay
     * null unless written directly or through their setters.
     */
    public String avatarParent;
    public String nameParent;
    public String commentParent;
    public String avatarChild;
    public String nameChild;
    public String commentChild;

    /**
     * Joins the comment-related fields into one line for inspection; null fields print as "null"
     * through string concatenation, and pid prints 0 when unset.
     */
    public String printTest(){
        return "nameParent: "+nameParent + " commentParent: "+commentParent +
                " nameChild: "+nameChild + " commentChild: "+commentChild+
                " pcname "+pcname + " content: "+content +
                " cid: "+cid + " pid: "+pid +
                " name "+name;
    }

    public String type;
    public String pic1;
    public String pic2;
    private String updatedDate;
    public String getUpdatedDate() {
        return updatedDate;
    }
    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }


    private String pcname;
    private String cid;
    private String content;
    /**
     * pid is an int, so it reads 0 until set, and the CommentBean constructor needs a numeric pid
     * string to fill it.
     */
    private int pid;
    private String name;
    private String exp;
    public String getExp() {
        return exp;
    }
    public void setExp(String exp) {
        this.exp = exp;
    }



    /**
     * Stored as e_mail but exposed as getEmail and setEmail; the same name mismatch holds for
     * workexperience, publish_home_page, introduce_img, com_name and cellphone, so search for both
     * names when renaming.
     */
    private String e_mail;
    public String getEmail() {
        return e_mail;
    }
    public void setEmail(String e_mail) {
        this.e_mail = e_mail;
    }


    private String workexperience;//工作经验
    public String getWorkExp() {
        return workexperience;
    }
    public void setWorkExp(String workexperience) {
        this.workexperience = workexperience;
    }


    private String sticky;
    public String getSticky() {
        return sticky;
    }
    public void setSticky(String sticky) {
        this.sticky = sticky;
    }


    private String publish_home_page;
    public String getPublish() {
        return publish_home_page;
    }

    public void setPublish(String publish_home_page) {
        this.publish_home_page = publish_home_page;
    }


    private String introduce_img;
    public String getIntroduce() {
        return introduce_img;
    }
    public void setIntroduce(String introduce_img) {
        this.introduce_img = introduce_img;
    }

    private String com_name;
    public String getComname() {
        return com_name;
    }
    public void setComname(String com_name) {
        this.com_name = com_name;
    }


    private String cellphone;
    public String getPhone() {
        return cellphone;
    }
    public void setPhone(String cellphone) {
        this.cellphone = cellphone;
    }


    /*
     * 帖子数据
     */
    public static final String KEY_NID = "nid";
    /**
     * Each key string equals the name of the public field it labels, e.g. KEY_CITY_TID "cityTid"
     * for cityTid, so a renamed field no longer matches its key.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_THUMBNAIL = "thumbnail";
    public static final String KEY_CREATED = "created";
    public static final String KEY_SUBURB = "suburb";
    public static final String KEY_CITY_TID = "cityTid";
    public static final String KEY_TID = "tid";
    public static final String KEY_COLLECT_TIME = "collectTime";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_PRICE = "price";
    public static final String KEY_UID = "uid";
    public static final String KEY_VERSION = "version";

    /**
     * Post fields filled by the long constructor in argument order nid, title, thumbnail, created,
     * suburb, cityTid, tid, collectTime, summary, then price, uid, version; the numeric ones
     * default to 0 otherwise.
     */
    public int nid;
    public String title;
    public String thumbnail;
    public String created;
    public String suburb;
    public int cityTid;
    public int tid;
    public long collectTime;
    public String summary;



    public LifeBean() {
    }

    /**
     * Copies all twelve arguments into the public post fields without checks, and the comment and
     * listing fields stay at their defaults.
     */
    public LifeBean(int nid, String title, String thumbnail, String created, String suburb, int cityTid, int tid, long collectTime, String summary, String price, String uid, String version) {
        this.nid = nid;
        this.title = title;
        this.thumbnail = thumbnail;
        this.created = created;
        this.suburb = suburb;
        this.cityTid = cityTid;
        this.tid = tid;
        this.collectTime = collectTime;
        this.summary=summary;
        this.price=price;
        this.uid=uid;
        this.version=version;
    }

    // 评论
    public LifeBean(CommentBean commentBean) {
        // Takes cid from the first child only when children exist; with a null or empty child list
        // cid stays null.
        if(commentBean.getChlids()!=null && commentBean.getChlids().size()>0){
            setCid(commentBean.getChlids().get(0).getCid());
        }
        setContent(commentBean.getSubject());
        // Integer.parseInt makes a null or non-numeric pid throw NumberFormatException out of the
        // constructor, e.g. pid "12" gives 12 but "" throws.
        setPid(Integer.parseInt(commentBean.getPid()));
        // pcname and name both receive the comment's name, so the two fields start equal.
        setPcname(commentBean.getName());
        setName(commentBean.getName());

    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPcname() {
        return pcname;
    }

    public void setPcname(String pcname) {
        this.pcname = pcname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCreated() {
        return created;
    }


    public void setCreated(String created) {
        this.created = created;
    }


    private String xingzhi;
    public String getXingzhi() {
        return xingzhi;
    }
    public void setXingzhi(String xingzhi) {
        this.xingzhi = xingzhi;
    }

    private String huxing;
    public String getHuxing() {
        return huxing;
    }
    public void setHuxing(String huxing) {
        this.huxing = huxing;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    public int getCityTid() {
        return cityTid;
    }

    public void setCityTid(int cityTid) {
        this.cityTid = cityTid;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }


    /**
     * Prints only nid, tid and title, e.g. nid 5, tid 3, title "A" gives "nid: 5 tid: 3 title: A";
     * printTest covers the comment fields.
     */
    @Override
    public String toString() {
        return "nid: " + nid + " tid: " + tid + " title: " + title;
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

    private int weight;
    public int getWeight() {
        return weight;
    }
    public void setWeight(int weight) {
        this.weight = weight;
    }

    private String showType;
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    // 外链
    private String externalLink;
    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }


    /**
     * Exposed as getCheckFlg and setCheckFlg, capitalised differently from the field; the value is
     * kept as a string with no parsing here.
     */
    private String checkflg;
    public String getCheckFlg() {
        return checkflg;
    }
    public void setCheckFlg(String checkflg) {
        this.checkflg= checkflg;
    }




    /**
     * pic1 and pic2 are public fields that no constructor here sets, so they stay null until
     * assigned directly or through these setters.
     */
    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }
}
