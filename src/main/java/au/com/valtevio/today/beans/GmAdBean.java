package au.com.valtevio.today.beans;

/**
 * The exclusive ad of an article: newstype is the channel it belongs to; the one with the highest
 * weights is shown.
 */
public class GmAdBean extends LifeAdBean {
    private int newstype;
    private String weights;

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }
}
