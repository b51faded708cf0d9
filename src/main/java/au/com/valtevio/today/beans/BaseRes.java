package au.com.valtevio.today.beans;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * An envelope read from a JSON string, with data converted to the given class.
 */
public class BaseRes {
    private int status;
    private String msg;
    private Object data;

    /**
     * Reads status, msg and data (as clazz) from json. Text that is not an envelope gives a BaseRes
     * without data, never null.
     */
    public static BaseRes fromJson(String json, Class<?> clazz) {
        BaseRes res = new BaseRes();
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            if (object.has("status"))
                res.setStatus(object.get("status").getAsInt());
            if (object.has("msg") && !object.get("msg").isJsonNull())
                res.setMsg(object.get("msg").getAsString());
            JsonElement data = object.get("data");
            if (data != null && !data.isJsonNull())
                res.setData(new Gson().fromJson(data, clazz));
        } catch (Exception e) {
            // not an envelope: no data
        }
        return res;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
