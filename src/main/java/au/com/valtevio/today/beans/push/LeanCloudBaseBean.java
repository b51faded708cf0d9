package au.com.valtevio.today.beans.push;

/**
 * The action of a LeanCloud push, which tells what kind of push it is.
 */
public class LeanCloudBaseBean {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
