package au.com.valtevio.today.event;

import com.alibaba.fastjson.JSONObject;

/**
 * The state of a picture upload for the Flutter page: status 2 carries the reply, 3 a failure;
 * index is the slot that asked.
 */
public class ImageUpload {
    private int status;
    private JSONObject response;
    private int index;

    public ImageUpload(int status, JSONObject response, int index) {
        this.status = status;
        this.response = response;
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public JSONObject getResponse() {
        return response;
    }

    public int getIndex() {
        return index;
    }
}
