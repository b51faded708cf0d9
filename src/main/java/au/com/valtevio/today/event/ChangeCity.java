/*
 * Holds a single city id that cannot change after construction.
 */
package au.com.valtevio.today.event;

public class ChangeCity {
    private int cityId;

    public ChangeCity(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }
}
