/*
 * Holds one listing record with public fields, comment fields for a parent and a child entry, and
 * private fields reached through accessors. It is built empty, from a full argument list, or from
 * a CommentBean.
 */
package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.comment.CommentBean;

public class YellowBean {

	/**
	 * Each key spells the name of a matching field; nothing in this class reads these constants.
	 */
	public static final String KEY_NID = "nid";
	public static final String KEY_TITLE = "title";
	public static final String KEY_THUMBNAIL = "thumbnail";
	public static final String KEY_CREATED = "created";
	public static final String KEY_SUBURB = "suburb";
	public static final String KEY_TID = "tid";
	public static final String KEY_CITY_TID = "cityTid";
	public static final String KEY_COLLECT_TIME = "collectTime";
	public static final String KEY_SUMMARY = "summary";
	public static final String KEY_PRICE = "price";
	public static final String KEY_UID = "uid";
	public static final String KEY_VERSION = "version";
	
	/**
	 * Unset int fields read as 0.
	 */
	public int nid, tid, cityTid;
	public String price = "";
	/**
	 * In this multi-variable declaration each initializer binds only its own variable, so uid
	 * starts as "0" and version as "2" while title, thumbnail, created, suburb and summary start
	 * null.
	 */
	public String title, thumbnail, created, suburb, summary, uid = "0", version = Integer.toString(2);
	public long collectTime;
	public String type;
	
	public String nameParent;
	public String avatarParent;
	public String commentParent;
	public String nameChild;
	public String avatarChild;
	public String commentChild;

	private String cid;
	private String content;
	private int pid;
	private String pcname;
	
	private int weight;
	
	private String name;

	private String showType;

	private String updated_date;

	public YellowBean() {
	}

	/**
	 * Copies each argument into its field, replacing the uid and version defaults; type, the
	 * comment fields and the private fields stay null or 0.
	 */
	public YellowBean(int nid, String title, String thumbnail, String created,
			String suburb, int cityTid, int tid, long collectTime,
			String summary, String price,String uid,String version) {
		this.nid = nid;
		this.title = title;
		this.thumbnail = thumbnail;
		this.created = created;
		this.suburb = suburb;
		this.cityTid = cityTid;
		this.tid = tid;
		this.collectTime = collectTime;
		this.summary = summary;
		this.price = price;
		this.uid=uid;
		this.version = version;
	}
	
	/**
	 * cid and pid both come from bean.getPid(), and pcname and name both from bean.getName(); for
	 * a pid of "42", cid becomes "42" and pid 42, while a null or non-numeric pid makes
	 * Integer.parseInt throw NumberFormatException. uid and version keep their defaults "0" and
	 * "2".
	 */
	public YellowBean(CommentBean bean) {
		this.setCid(bean.getPid());
		this.setContent(bean.getSubject());
		this.setPid(Integer.parseInt(bean.getPid()));
		this.setPcname(bean.getName());
		this.setName(bean.getName());
	}
	
	/**
	 * Joins the parent, child and comment fields into one labelled string; string concatenation
	 * prints any unset field as "null".
	 */
	public String printTest() {
		String test = "nameParent: " + nameParent +
				" commentParent: " + commentParent +
				" nameChild: " + nameChild +
				" commentChild: " + commentChild +
				" pcname " + pcname + 
				" content: " + content +
				" cid: " + cid +
				" pid: " + pid +
				" name " + name;
		return test;
	}
	
	/**
	 * The accessor name differs from its field: getUpdate and setUpdate reach updated_date, so
	 * code that matches property names sees "update", not the field name.
	 */
	public String getUpdate() {
		return updated_date;
	}

	public void setUpdate(String updated_date) {
		this.updated_date = updated_date;
	}
	
	/**
	 * Sticky reads and writes push_v; the same naming split applies to Publish, Introduce, Comname
	 * and Phone below.
	 */
	public String getSticky() {
		return push_v;
	}

	public void setSticky(String push_v) {
		this.push_v = push_v;
	}
	
	public String getPublish() {
		return publish_home_page;
	}

	public void setPublish(String publish_home_page) {
		this.publish_home_page = publish_home_page;
	}
	
	public String getIntroduce() {
		return introduce_img;
	}

	public void setIntroduce(String introduce_picimg) {
		this.introduce_img = introduce_picimg;
	}
	
	public String getComname() {
		return com_name;
	}

	public void setComname(String com_name) {
		this.com_name = com_name;
	}
	
	/**
	 * The cell number sits in cellphone, separate from landphone behind getLandPhone.
	 */
	public String getPhone() {
		return cellphone;
	}

	public void setPhone(String cellphone) {
		this.cellphone = cellphone;
	}
	
	public String getLandPhone() {
		return landphone;
	}

	public void setLandPhone(String landphone) {
		this.landphone = landphone;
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

	public String getXingzhi() {
		return xingzhi;
	}

	public void setXingzhi(String xingzhi) {
		this.xingzhi = xingzhi;
	}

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
	
	@Override
	public String toString() {
		// The value printed after the "tid:" label is cityTid, not the tid field; nid 5, cityTid 3
		// and title "A" give "nid: 5 tid: 3 title: A".
		return "nid: " + nid + " tid: " + cityTid + " title: " + title;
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
	
	/**
	 * Reaches the public uid field, which is "0" unless a constructor or setter changed it.
	 */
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
	
	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}
	
	public String getExternalLink() {
		return externalLink;
	}

	public void setExternalLink(String externalLink) {
		this.externalLink = externalLink;
	}

	/**
	 * Declared after their accessors and without initializers, so each of these strings is null
	 * until its setter runs.
	 */
	private String publish_home_page, introduce_img, com_name, push_v;
	private String landphone, cellphone;
	private String xingzhi, huxing;
	private String externalLink;
}
