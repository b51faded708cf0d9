/*
 * Checks three helpers of the utils package against fixed inputs: the id difference used when new
 * news arrives, the numeric ordering of vocabulary keys, and the parsing of a directions reply
 * into route points plus distance and duration text.
 */
package au.com.valtevio.today.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.com.valtevio.today.beans.life.VidJsonBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list helpers the news refresh, the publish pickers and the map route rest on. */
@RunWith(RobolectricTestRunner.class)
public class ListUtilsTest {

    @Test
    public void refreshFindsNewlyArrivedIdsInOrder() {
        // The result holds only the ids of the second list that are missing from the first, in the
        // second list's order: 5, 1, 4, 2 against 1, 2, 3 leaves 5 and 4, and the 3 that is absent
        // from the second list is not reported.
        List<String> diff = CollectionUtil.getDiffent(Arrays.asList("1", "2", "3"), Arrays.asList("5", "1", "4", "2"));
        assertTrue(diff instanceof java.util.LinkedList);
        assertEquals(Arrays.asList("5", "4"), diff);
    }

    @Test
    public void vocabularyIsOrderedByNumericKey() {
        List<VidJsonBean> list = new ArrayList<>();
        for (String k : new String[]{"10", "other", "9", "100"}) {
            VidJsonBean b = new VidJsonBean();
            b.setKey(k);
            list.add(b);
        }
        // Keys compare as numbers, so 9 comes before 10 and 100, unlike in string order, and a key
        // that is not a number sorts after all the numeric ones.
        Collections.sort(list, new TidComparator());
        assertEquals(Arrays.asList("9", "10", "100", "other"),
                Arrays.asList(list.get(0).getKey(), list.get(1).getKey(), list.get(2).getKey(), list.get(3).getKey()));
    }

    @Test
    public void directionsReplyBecomesRoutePointsWithDistance() throws Exception {
        JSONObject reply = new JSONObject("{\"routes\":[{\"legs\":[{\"distance\":{\"text\":\"5.2 km\"},"
                + "\"duration\":{\"text\":\"12 mins\"},\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}");
        DirectionsJSONParser parsed = new DirectionsJSONParser().parse(reply);
        assertEquals("5.2 km", parsed.getDistance());
        assertEquals("12 mins", parsed.getDuration());
        assertEquals(3, parsed.getResult().get(0).size());
        assertEquals(38.5, Double.parseDouble(parsed.getResult().get(0).get(0).get("lat")), 1e-6);
        assertEquals(-126.453, Double.parseDouble(parsed.getResult().get(0).get(2).get("lng")), 1e-6);
    }
}
