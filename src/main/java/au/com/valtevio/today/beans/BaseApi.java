package au.com.valtevio.today.beans;

/**
 * Envelope of every api reply: {"status":200,"msg":"...","data":...}. BaseResultMap passes data on
 * only for status 200.
 */
public class BaseApi<T> {
    private int status;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
