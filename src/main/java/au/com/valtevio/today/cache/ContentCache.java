/*
 * Holds one shared NewsDetailBean and one LifeBean for the whole process. The holder is made on
 * the first getInstance call, both beans start as empty new objects, and the setters swap them for
 * every caller at once.
 */
package au.com.valtevio.today.cache;

import au.com.valtevio.today.beans.life.LifeBean;
import au.com.valtevio.today.beans.news.NewsDetailBean;

public class ContentCache 
{
	
	public static final String		TAG = "ContentCache";
	
	// singleton
	private static ContentCache 					mInstance = null;
	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized ContentCache getInstance()
	{
		if (mInstance == null) 
			mInstance = new ContentCache();
		return mInstance;
	}
	
	private NewsDetailBean				newsDetailBean		  = new NewsDetailBean();
	private LifeBean					lifeBean	=	new LifeBean();

	public NewsDetailBean getNewsDetailBean() {
		return newsDetailBean;
	}

	public void setNewsDetailBean(NewsDetailBean newsDetailBean) {
		this.newsDetailBean = newsDetailBean;
	}

	public LifeBean getLifeBean() {
		return lifeBean;
	}

	public void setLifeBean(LifeBean lifeBean) {
		this.lifeBean = lifeBean;
	}
	
}
