/*
 * Lets a logs-server JSON response through only when success is true; a missing or false flag
 * throws ResultException with code 500 and msg.
 */
package au.com.valtevio.today.server;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class LogsJSONObjectMap implements Function<JSONObject, JSONObject> {
    @Override
    public JSONObject apply(JSONObject jsonObject) throws Exception {
        if (!jsonObject.has("success") || !jsonObject.optBoolean("success"))
            throw new ResultException(500, jsonObject.optString("msg"));
        return jsonObject;
    }
}
