/*
 * Pairs a rate string with a nested Weather that holds text, low and high, all stored as text
 * behind plain accessors.
 */
package au.com.valtevio.today.beans.news;

/**
 * Weather and exchange rate of the morning paper.
 */
public class WatherHlBean {
    private String rate;
    /**
     * weather is null until set, so chaining getWeather().getLow() throws NullPointerException
     * when no Weather was stored.
     */
    private Weather weather;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    /**
     * low and high are text, so comparing temperatures needs parsing first. Static nesting lets a
     * Weather be built on its own.
     */
    public static class Weather {
        private String text;
        private String low;
        private String high;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }
    }
}
