package au.com.valtevio.today.server.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseBodyConverter implements Converter<ResponseBody, JSONObject> {

    JsonResponseBodyConverter() {
    }

    @Override
    public JSONObject convert(ResponseBody value) throws IOException {
        try {
            return new JSONObject(value.string());
        } catch (JSONException e) {
            // A body that is not a JSON object is reported as an error to subscribers.
            throw new IOException("Response body is not a JSON object", e);
        }
    }
}
