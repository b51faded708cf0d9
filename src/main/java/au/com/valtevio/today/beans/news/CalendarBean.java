package au.com.valtevio.today.beans.news;

/**
 * The date of the morning paper.
 */
public class CalendarBean {
    private String yangli;

    public String getYangli() {
        return yangli;
    }

    public void setYangli(String yangli) {
        this.yangli = yangli;
    }
}
