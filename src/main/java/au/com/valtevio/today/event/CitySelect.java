package au.com.valtevio.today.event;

import java.util.Map;

/**
 * A value picked for the Flutter page (city, category, location), handed back to it.
 */
public class CitySelect {
    private Map<String, String> res;

    public CitySelect(Map<String, String> res) {
        this.res = res;
    }

    public Map<String, String> getRes() {
        return res;
    }
}
