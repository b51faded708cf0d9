/*
 * Carries one tab page number, fixed at construction.
 */
package au.com.valtevio.today.event;

public class AdslifeHome {
    /**
     * Tab codes 1 to 3 for tabPage; the constructor does not check that a value is one of them.
     */
    public static final int LIFE_HOME = 1;
    public static final int LIFE_YELLOW = 2;
    public static final int TOPAY = 3;

    private int tabPage;

    public AdslifeHome(int tabPage) {
        this.tabPage = tabPage;
    }

    public int getTabPage() {
        return tabPage;
    }


}
