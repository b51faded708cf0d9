/*
 * Holds a server status code and message; getMessage returns the server msg, not the fixed
 * superclass text, and GlobalSubscriber shows that msg.
 */
package au.com.valtevio.today.server;

public class ResultException extends Exception {
    private int Code;
    private String Message;

    public ResultException(int code, String message){
        super("SERVICE RESULT EXCEPTION");
        this.Code = code;
        this.Message = message;
    }

    public int getCode() {
        return Code;
    }

    @Override
    public String getMessage() {
        return Message;
    }
}
