/*
 * Holds one serializable bundle made of several lists of item beans, a background image bean and
 * one string, with the item types declared as nested static classes. The two public lists,
 * university and catesort, start as empty ArrayLists, while lifenew, tool, life_market, lifeBack
 * and execl_news stay null until their setters run. Each getter returns the stored reference
 * itself, so a caller that changes a returned list changes the bean's own list. LifeBean, ToolBean
 * and ServiceBean share most fields but differ in the type of pid and in the extra fields they
 * carry.
 */
package au.com.valtevio.today.beans.life;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LifeMenuBean implements Serializable {
	
	/**
	 * Starts as an empty list so callers can iterate or add without a null check; with no setter,
	 * it is replaced only by assigning the public field directly, which catesort below shares.
	 */
	public List<UniverBean> university = new ArrayList<LifeMenuBean.UniverBean>();
	
	public List<SortBean> catesort = new ArrayList<LifeMenuBean.SortBean>();

	/**
	 * Null until setLifenew is called, unlike the two public lists above, so readers of getLifenew
	 * must handle null.
	 */
	private List<LifeBean> lifenew;
	
	private TopImageBean lifeBack;
	
	/**
	 * Both tool and life_market hold ToolBean items, so the same item type serves both lists; both
	 * stay null until set.
	 */
	private List<ToolBean> tool;
	
	private List<ToolBean> life_market;
	
	private String execl_news;
	
	public List<LifeBean> getLifenew() {
		return lifenew;
	}

	public void setLifenew(List<LifeBean> lifenew) {
		this.lifenew = lifenew;
	}
	
	public TopImageBean getLifeBack() {
		return lifeBack;
	}

	public void setLifeBack(TopImageBean lifeBack) {
		this.lifeBack = lifeBack;
	}

	public List<ToolBean> getTool() {
		return tool;
	}

	public void setTool(List<ToolBean> tool) {
		this.tool = tool;
	}
	

	public List<ToolBean> getLife_market() {
		return life_market;
	}

	public void setLife_market(List<ToolBean> life_market) {
		this.life_market = life_market;
	}

	public String getExecl_news() {
		return execl_news;
	}

	public void setExecl_news(String execl_news) {
		this.execl_news = execl_news;
	}

	/**
	 * One entry of the lifenew list; pid is a String here, while ToolBean and ServiceBean store
	 * pid as an int, so moving a pid between these types needs a conversion.
	 */
	public static class LifeBean implements Serializable {

		private long _id;

		/**
		 * Public and without accessors; it sits beside the photo string, and nothing in this class
		 * fills it, so it stays null until outside code assigns it.
		 */
		public Bitmap bitmap;
		
		public long get_id() {
			return _id;
		}

		public void set_id(long _id) {
			this._id = _id;
		}

		private String photo;
		
		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}
		private String title;
		private String url;
		private int sortnums;
		private int cateid;
		private int isnew;
		
		private String pid;
		
		private String subtitle;
		
		
		/**
		 * 跳转按钮标题
		 */
		private String jump_title;
		
		/**
		 * 跳转类型
		 */
		private int jump_type;
		
		private String iconpic;
		
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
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
		public int getCateid() {
			return cateid;
		}
		public void setCateid(int cateid) {
			this.cateid = cateid;
		}
		public int getIsnew() {
			return isnew;
		}
		public void setIsnew(int isnew) {
			this.isnew = isnew;
		}
		
		public String getPid() {
			return pid;
		}
		public void setPid(String pid) {
			this.pid = pid;
		}
		
		public String getSubtitle() {
			return subtitle;
		}
		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}
		public String getJump_title() {
			return jump_title;
		}
		public void setJump_title(String jump_title) {
			this.jump_title = jump_title;
		}
		
		public int getJump_type() {
			return jump_type;
		}
		public void setJump_type(int jump_type) {
			this.jump_type = jump_type;
		}
		
		public String getIconpic() {
			return iconpic;
		}
		public void setIconpic(String iconpic) {
			this.iconpic = iconpic;
		}
		
		
	}
	
	/**
	 * Plain public fields with no accessors; any int field left unset reads as 0.
	 */
	public static class SortBean implements Serializable {

		public String name;
		
		public int tid;
		
		public int catid;
		
		public int putaway;
	}
	
	/**
	 * Unlike SortBean, tid is held as a String here, so tids from the two types compare only after
	 * a conversion.
	 */
	public static class UniverBean implements Serializable {

		public String name;
		
		public String tid;
		
		public String cname;
		
	}
	
	/**
	 * Carries the same fields as LifeBean plus markeid, but with pid as an int; it is the item
	 * type of both the tool and life_market lists.
	 */
	public static class ToolBean implements Serializable {
		
        private long _id;

        public Bitmap bitmap;
		
		public long get_id() {
			return _id;
		}

		public void set_id(long _id) {
			this._id = _id;
		}
		
		private String photo;

		public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		private String title;
		private String subtitle;
		private String url;
		private int sortnums;
		private int cateid;
		private int isnew;
		private int pid;
		
		private String jump_title;
		
		private String iconpic;

		private int jump_type;
		
		/**
		 * Starts as an empty string, so getMarkeid returns "" rather than null unless
		 * setMarkeid(null) is called.
		 */
		private String markeid = "";
		
		public String getMarkeid() {
			return markeid;
		}
		public void setMarkeid(String markeid) {
			this.markeid = markeid;
		}
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getSubtitle() {
			return subtitle;
		}
		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getJump_title() {
			return jump_title;
		}
		public void setJump_title(String jump_title) {
			this.jump_title = jump_title;
		}
		public int getSortnums() {
			return sortnums;
		}
		public void setSortnums(int sortnums) {
			this.sortnums = sortnums;
		}
		public int getIsnew() {
			return isnew;
		}
		public void setIsnew(int isnew) {
			this.isnew = isnew;
		}
		
		public int getJump_type() {
			return jump_type;
		}
		public void setJump_type(int jump_type) {
			this.jump_type = jump_type;
		}
		public int getPid() {
			return pid;
		}
		public void setPid(int pid) {
			this.pid = pid;
		}
		public int getCateid() {
			return cateid;
		}
		public void setCateid(int cateid) {
			this.cateid = cateid;
		}
		
		public String getIconpic() {
			return iconpic;
		}
		public void setIconpic(String iconpic) {
			this.iconpic = iconpic;
		}

		
	}
	
	/**
	 * Same fields as ToolBean without the bitmap and markeid; none of the outer class's fields
	 * hold a ServiceBean.
	 */
	public static class ServiceBean implements Serializable {

        private long _id;

		
		public long get_id() {
			return _id;
		}

		public void set_id(long _id) {
			this._id = _id;
		}
		
		private String photo;

		private String subtitle;

		public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		private String title;
		private String url;
		private int sortnums;
		private int cateid;
		private int isnew;
		private int pid;
		private int jump_type;
		private String jump_title;
		private String iconpic;
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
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
		public int getIsnew() {
			return isnew;
		}
		public void setIsnew(int isnew) {
			this.isnew = isnew;
		}
		public int getPid() {
			return pid;
		}
		public void setPid(int pid) {
			this.pid = pid;
		}
		public String getSubtitle() {
			return subtitle;
		}
		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}
		public int getJump_type() {
			return jump_type;
		}
		public void setJump_type(int jump_type) {
			this.jump_type = jump_type;
		}
		public int getCateid() {
			return cateid;
		}
		public void setCateid(int cateid) {
			this.cateid = cateid;
		}
		public String getJump_title() {
			return jump_title;
		}
		public void setJump_title(String jump_title) {
			this.jump_title = jump_title;
		}
		public String getIconpic() {
			return iconpic;
		}
		public void setIconpic(String iconpic) {
			this.iconpic = iconpic;
		}
	}
	
	/**
	 * Pairs a night string with a day string, each defaulting to "", and gives each a public
	 * Bitmap field with a trailing b that the bean itself never fills.
	 */
	public static class TopImageBean implements Serializable {

		private String lifeIndexNight = "";
		private String lifeIndexDay = "";
		
		public Bitmap lifeIndexNightb;
		
		public Bitmap lifeIndexDayb;

		public String getLifeIndexNight() {
			return lifeIndexNight;
		}

		public void setLifeIndexNight(String lifeIndexNight) {
			this.lifeIndexNight = lifeIndexNight;
		}

		public String getLifeIndexDay() {
			return lifeIndexDay;
		}

		public void setLifeIndexDay(String lifeIndexDay) {
			this.lifeIndexDay = lifeIndexDay;
		}
	}
}
