/*
 * Builds fixed tab lists for the navigation menus, each as a new list of NewsNaviBean with a
 * display name and a tid. In each list the tid strings count "0", "1", "2" in insertion order, so
 * a tab's tid matches its list index. Each call returns a fresh list, so callers may change it
 * freely. The raw ArrayList is returned through an unchecked conversion to List<NewsNaviBean>.
 */
package au.com.valtevio.today.utils;

import au.com.valtevio.today.beans.news.NewsNaviBean;

import java.util.ArrayList;
import java.util.List;

public class MenuTabListUtils {
    public MenuTabListUtils() {
    }

    /**
     * Two tabs, with tid "0" for "新闻资讯" and tid "1" for "生活信息".
     */
    public static List<NewsNaviBean> getFavoriteTabBeanList() {
        ArrayList menuTabBeans = new ArrayList();

        NewsNaviBean newsNaviBean = new NewsNaviBean();
        newsNaviBean.setName("新闻资讯");
        newsNaviBean.setTid("0");
        menuTabBeans.add(newsNaviBean);

        NewsNaviBean newsNaviBean1 = new NewsNaviBean();
        newsNaviBean1.setName("生活信息");
        newsNaviBean1.setTid("1");

        menuTabBeans.add(newsNaviBean1);

        return menuTabBeans;
    }

    /**
     * Holds only "生活信息", so here that label gets tid "0", not "1" as in the favorite list.
     */
    public static List<NewsNaviBean> getRecruitFavoriteTabBeanList() {
        ArrayList menuTabBeans = new ArrayList();

        NewsNaviBean newsNaviBean = new NewsNaviBean();
        newsNaviBean.setName("生活信息");
        newsNaviBean.setTid("0");
        menuTabBeans.add(newsNaviBean);

        return menuTabBeans;
    }

    /**
     * Three tabs, with tids "0" to "2" for "我的评论", "我的发布" and "我的收藏".
     */
    public static List<NewsNaviBean> getMyPublishTabBeanList() {

        ArrayList menuTabBeans = new ArrayList();


        NewsNaviBean newsNaviBean = new NewsNaviBean();
        newsNaviBean.setName("我的评论");
        newsNaviBean.setTid("0");
        menuTabBeans.add(newsNaviBean);

        NewsNaviBean newsNaviBean1 = new NewsNaviBean();
        newsNaviBean1.setName("我的发布");
        newsNaviBean1.setTid("1");
        menuTabBeans.add(newsNaviBean1);

        NewsNaviBean newsNaviBean2 = new NewsNaviBean();
        newsNaviBean2.setName("我的收藏");
        newsNaviBean2.setTid("2");
        menuTabBeans.add(newsNaviBean2);

        return menuTabBeans;
    }

    /**
     * Returns the same first two entries as getMyPublishTabBeanList, with tids "0" and "1",
     * without the "我的收藏" tab.
     */
    public static List<NewsNaviBean> getPublishTabBeanList() {
        List<NewsNaviBean> menuTabBeans = new ArrayList();

        NewsNaviBean newsNaviBean = new NewsNaviBean();

        NewsNaviBean newsNaviBean1 = new NewsNaviBean();
        newsNaviBean1.setName("我的评论");
        newsNaviBean1.setTid("0");
        menuTabBeans.add(newsNaviBean1);

        NewsNaviBean newsNaviBean2 = new NewsNaviBean();
        newsNaviBean2.setName("我的发布");
        newsNaviBean2.setTid("1");
        menuTabBeans.add(newsNaviBean2);

        return menuTabBeans;
    }
}
