/*
 * Actions a listing screen hands to its host: picking a city, opening a screen for a row with its
 * tid, titles, annotation and creation time, opening a web view, and going to a service by type,
 * id and name.
 */
package au.com.valtevio.today.interfaces;

public interface LifeYellowAction {
    void selectCity();

    void gotoActivity(int position, String tid, String title, String i18ntitle, String annotation, String create_time);

    void openUtiWeb(String state, String position, String extra, String name, int isOperateCol);

    void toService(int servicType, String nsgID, String serviceName);

}
