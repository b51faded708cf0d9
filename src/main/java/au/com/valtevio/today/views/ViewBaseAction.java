/*
 * Show and hide hooks; every view below leaves both empty.
 */
package au.com.valtevio.today.views;

public interface ViewBaseAction {
	
	public void show();
	
	public void hide();
}
