package au.com.valtevio.today.event;

/**
 * A code scanned or typed on the scanner page, checked by MainActivity.
 */
public class CheckCode {
    private String code;

    public CheckCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
