/*
 * Models one row of a comment list. Its String and int fields hold the comment, ChlidsEntity rows
 * hold its first replies, and LikeUsersBean rows hold its likers. Nearly every method is a plain
 * accessor. get_iid and get_iChanged are second names for _id and changed, and
 * ChlidsEntity.getNameSpase builds a display name. Setters keep the passed references, so a list
 * set here stays shared with whoever passed it in.
 */
package au.com.valtevio.today.beans.comment;

import au.com.valtevio.today.beans.life.BaseWithAds;
import java.io.Serializable;
import java.util.List;

/**
 * A comment with its first replies (chlids) and the users who liked it. An ad shown among the
 * comments (MimiAds) comes as a row of the same list, with the ad fields. like, disLike and
 * lineCount are kept on the device; tag, type and title are set when the bean is posted as an event.
 */
public class CommentBean extends BaseWithAds {
    /**
     * get_id and get_iid both read this one field, so set_id changes what either of them returns.
     */
    private String _id;
    private String cid;
    private String pid;
    private String uid;
    private String name;
    private String avatar;
    private String subject;
    private String changed;
    private String commlike;
    /**
     * An int, so an unset value reads 0 rather than null, unlike the String fields around it.
     */
    private int pointon;
    private String rpnums;
    private String device;
    private String addr;
    private String facebag;
    /**
     * An object made with new starts with "0" here, so a comparison of ispost sees "0" rather than
     * null until something sets it. Passing null to setIspost still stores null.
     */
    private String ispost = "0";
    private String istop;
    private String showtype;
    private String level_title;
    private String myremark;
    private String vitem;
    private String replyname;
    private String replyuid;
    private String replyvitem;
    /**
     * An int that reads 0 when never set. Nothing in this class tells that apart from a real code
     * of 0.
     */
    private int merchantCode;
    /**
     * Null until set. getUsers hands back the stored list itself, so adding to it changes this
     * comment's likers.
     */
    private List<LikeUsersBean> users;
    /**
     * Holds ChlidsEntity rows rather than full CommentBean objects, so a reply here has no pid, no
     * likers and no replies of its own.
     */
    private List<ChlidsEntity> chlids;
    /**
     * Plain booleans start false, so a new bean reads as neither liked nor disliked.
     */
    private boolean like;
    private boolean disLike;
    private int lineCount;
    private String tag;
    private String type;
    /**
     * Not read from the JSON: set on the device, and MimiAds reads a title of its own.
     */
    private transient String title;
    private String url;
    /**
     * A list, so several photos can be held; it is null when none were set.
     */
    private List<String> photo;
    /**
     * Kept as a String, so any number in it must be parsed before arithmetic.
     */
    private String comm_nums;
    private String investor;
    private String source_name;
    private String doctype;

    /**
     * The comment's own id, the one replies are sent to.
     */
    public String get_iid() {
        // Returns the same field as get_id. The two getters differ only in name, so either can be
        // used wherever the id is read.
        return _id;
    }

    public String get_iChanged() {
        // Returns the same field as getChanged, so the two names always agree.
        return changed;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getCommlike() {
        return commlike;
    }

    public void setCommlike(String commlike) {
        this.commlike = commlike;
    }

    public int getPointon() {
        return pointon;
    }

    public void setPointon(int pointon) {
        this.pointon = pointon;
    }

    public String getRpnums() {
        return rpnums;
    }

    public void setRpnums(String rpnums) {
        this.rpnums = rpnums;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getFacebag() {
        return facebag;
    }

    public void setFacebag(String facebag) {
        this.facebag = facebag;
    }

    public String getIspost() {
        return ispost;
    }

    public void setIspost(String ispost) {
        this.ispost = ispost;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getLevel_title() {
        return level_title;
    }

    public void setLevel_title(String level_title) {
        this.level_title = level_title;
    }

    public String getMyremark() {
        return myremark;
    }

    public void setMyremark(String myremark) {
        this.myremark = myremark;
    }

    public String getVitem() {
        return vitem;
    }

    public void setVitem(String vitem) {
        this.vitem = vitem;
    }

    public String getReplyname() {
        return replyname;
    }

    public void setReplyname(String replyname) {
        this.replyname = replyname;
    }

    public String getReplyuid() {
        return replyuid;
    }

    public void setReplyuid(String replyuid) {
        this.replyuid = replyuid;
    }

    public String getReplyvitem() {
        return replyvitem;
    }

    public void setReplyvitem(String replyvitem) {
        this.replyvitem = replyvitem;
    }

    public int getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(int merchantCode) {
        this.merchantCode = merchantCode;
    }

    public List<LikeUsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<LikeUsersBean> users) {
        this.users = users;
    }

    public List<ChlidsEntity> getChlids() {
        return chlids;
    }

    public void setChlids(List<ChlidsEntity> chlids) {
        // Keeps the caller's list without copying it, so later changes the caller makes to that
        // list show up here.
        this.chlids = chlids;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isDisLike() {
        return disLike;
    }

    public void setDisLike(boolean disLike) {
        this.disLike = disLike;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Because the field is transient, Java serialization of this bean leaves the title out,
        // and it reads null after the bean is read back.
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    /**
     * A static nested class, so a reply object stands alone without an outer CommentBean. It
     * implements Serializable on its own.
     */
    public static class ChlidsEntity implements Serializable {
        private String _id;
        private String cid;
        private String uid;
        private String name;
        private String avatar;
        private String subject;
        private String facebag;
        /**
         * Defaults to "0" like the outer ispost, so a reply made with new reads "0" before any
         * value is set.
         */
        private String ispost = "0";
        private String vitem;
        private String replyname;
        private String replyuid;
        private String replyvitem;

        /**
         * The name followed by one space when the replier has a badge (vitem set and not "0"); the
         * list puts the badge picture on that space.
         */
        public String getNameSpase() {
            // Worked cases: name "abc" with vitem "3" gives "abc ", while vitem null, "" or "0"
            // gives "abc". The null test comes first, so isEmpty is never called on null. A null
            // name with a badge gives "null " through string concatenation.
            if (vitem != null && !vitem.isEmpty() && !vitem.equals("0"))
                return name + " ";
            // Without a badge, the stored name is returned as it is, null included.
            return name;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getFacebag() {
            return facebag;
        }

        public void setFacebag(String facebag) {
            this.facebag = facebag;
        }

        public String getIspost() {
            return ispost;
        }

        public void setIspost(String ispost) {
            this.ispost = ispost;
        }

        public String getVitem() {
            return vitem;
        }

        public void setVitem(String vitem) {
            this.vitem = vitem;
        }

        public String getReplyname() {
            return replyname;
        }

        public void setReplyname(String replyname) {
            this.replyname = replyname;
        }

        public String getReplyuid() {
            return replyuid;
        }

        public void setReplyuid(String replyuid) {
            this.replyuid = replyuid;
        }

        public String getReplyvitem() {
            return replyvitem;
        }

        public void setReplyvitem(String replyvitem) {
            this.replyvitem = replyvitem;
        }
    }
}
