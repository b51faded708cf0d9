package au.com.valtevio.today.event;

/**
 * What the launch brought with it: a push's content or a deep link, handled by MainActivity.
 */
public class JumpIntent {
    private String pushContent;
    private String linkContent;

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }
}
