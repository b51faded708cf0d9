/*
 * Holds a channel's small box: an ad's title, url and photo list, the rate text and its title,
 * rateWeather, and a nested Weather object. All of these values are strings, and none is parsed or
 * checked here.
 */
package au.com.valtevio.today.beans.news;

import java.util.List;

/**
 * The small box of a news channel: exchange rate, weather and an ad.
 */
public class NewsSmallAdBean {
    private String title;
    private String url;
    private List<String> photo;
    private String rate;
    private String rate_title;
    private String rateWeather;
    private Weather weather;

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

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate_title() {
        return rate_title;
    }

    public void setRate_title(String rate_title) {
        this.rate_title = rate_title;
    }

    public String getRateWeather() {
        return rateWeather;
    }

    public void setRateWeather(String rateWeather) {
        this.rateWeather = rateWeather;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    /**
     * A static nested class with public fields and no accessors, so code reads weather.code, low
     * and high directly. getWeather returns null until a Weather is set, so guard before reading
     * them.
     */
    public static class Weather {

        public String code;
        public String low;
        public String high;
    }
}
