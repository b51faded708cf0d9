/*
 * Returns a raw JSON string unchanged when its status is 200; a missing or other status throws
 * ResultException, and malformed JSON throws JSONException.
 */
package au.com.valtevio.today.server;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class NewslISTResultMap implements Function<String, String> {
    @Override
    public String apply(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.has("status") || jsonObject.getInt("status") != 200) {
            throw new ResultException(jsonObject.optInt("status"), jsonObject.optString("msg"));
        }
        return json;
    }
}
