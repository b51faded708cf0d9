/*
 * Extends RowsWithSizeInterface with one more string accessor, getIskeep.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.interfaces.RowsWithSizeInterface;

public interface TopicBaseInterface extends RowsWithSizeInterface{
	public String getIskeep();
}
