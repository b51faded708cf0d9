/*
 * Turns a Google Directions JSON reply into a fresh parser object. Each route's legs and steps are
 * flattened into one list of lat/lng string maps, decoded from each step's encoded polyline, and
 * only the first leg of the first route supplies the distance and duration texts. Places replies
 * are mapped item by item into PlaceInfo. Parsing never sets mode and selected; callers assign
 * them through the setters.
 */
package au.com.valtevio.today.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads Google Maps web-service answers: a Directions reply becomes the routes' points (each a
 * map of "lat"/"lng") with the first leg's distance and duration texts; a Places nearby-search
 * reply becomes a list of PlaceInfo. One parsed route also carries its travel mode and whether
 * it is the selected tab.
 */
public class DirectionsJSONParser {

    /**
     * Null on any instance that parse did not return, including the one parse was called on.
     */
    private List<List<HashMap<String, String>>> result;
    private String distance = "";
    private String duration = "";
    private String mode = "";
    private boolean selected;

    /**
     * A nearby place: its name, Google place id, position and address (vicinity).
     */
    public static class PlaceInfo {
        public String name;
        public String placeId;
        public LatLng latLng;
        public String vicinity;
    }

    /**
     * Parses a Directions reply into a new DirectionsJSONParser holding its routes.
     */
    public DirectionsJSONParser parse(JSONObject jObject) throws JSONException {
        // Results go into a new instance, so the receiver is left unchanged and can be reused for
        // further replies.
        DirectionsJSONParser parsed = new DirectionsJSONParser();
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            List<HashMap<String, String>> path = new ArrayList<>();
            for (int j = 0; j < jLegs.length(); j++) {
                JSONObject leg = jLegs.getJSONObject(j);
                // Later routes and legs only add points. An empty routes array leaves the texts
                // empty and the result an empty list.
                if (i == 0 && j == 0) {
                    parsed.distance = leg.getJSONObject("distance").getString("text");
                    parsed.duration = leg.getJSONObject("duration").getString("text");
                }
                JSONArray jSteps = leg.getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (LatLng point : decodePoly(polyline)) {
                        HashMap<String, String> hm = new HashMap<>();
                        hm.put("lat", Double.toString(point.latitude));
                        hm.put("lng", Double.toString(point.longitude));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        parsed.result = routes;
        return parsed;
    }

    /**
     * Parses a Places nearby-search reply ("results").
     */
    public List<PlaceInfo> parsePlace(JSONObject jObject) throws JSONException {
        List<PlaceInfo> places = new ArrayList<>();
        JSONArray results = jObject.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject item = results.getJSONObject(i);
            PlaceInfo info = new PlaceInfo();
            info.name = item.optString("name");
            info.placeId = item.optString("place_id");
            info.vicinity = item.optString("vicinity");
            // Missing name, place_id or vicinity become empty strings through optString. A missing
            // geometry or location throws JSONException and aborts the whole list.
            JSONObject location = item.getJSONObject("geometry").getJSONObject("location");
            info.latLng = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
            places.add(info);
        }
        return places;
    }

    /**
     * Decodes Google's encoded polyline format.
     */
    private static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0;
        int len = encoded.length();
        // lat and lng are running sums: each decoded pair is a delta from the previous point, in
        // units of 1e-5 degrees.
        int lat = 0;
        int lng = 0;
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // Each char minus 63 is a 6-bit chunk. Its low 5 bits are value bits, least
                // significant chunk first, and bit 0x20 set means another chunk follows.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // A set low bit means a negative delta. For example, '@' (64) gives result 1 and ~0 =
            // -1, 'A' (65) gives result 2 and +1, and '?' (63) gives 0.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Dividing by 1E5 restores degrees, so a running lat of 1 becomes 0.00001.
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }

    public List<List<HashMap<String, String>>> getResult() {
        return result;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
