/*
 * Passes a JSON response through when its status is 200; otherwise, including a missing status
 * (read as 0), it throws ResultException with status and msg.
 */
package au.com.valtevio.today.server;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class BaseJSONObjectMap implements Function<JSONObject, JSONObject> {
    @Override
    public JSONObject apply(JSONObject jsonObject) throws Exception {
        if (!jsonObject.has("status") || jsonObject.optInt("status") != 200){
            throw new ResultException(jsonObject.optInt("status"), jsonObject.optString("msg"));
        }
        return jsonObject;
    }
}
