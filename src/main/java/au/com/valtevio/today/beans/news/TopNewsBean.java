/*
 * Top news row type carrying exactly the fields of HomePageListRowsBean.
 */
package au.com.valtevio.today.beans.news;

public class TopNewsBean extends HomePageListRowsBean{
}
