// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): the share platforms, with the
// label the share board shows for each.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    WEIXIN_FAVORITE("微信收藏"),
    QQ("QQ"),
    QZONE("QQ空间"),
    SINA("新浪微博"),
    DINGTALK("钉钉"),
    FACEBOOK("Facebook"),
    TWITTER("Twitter"),
    WHATSAPP("WhatsApp"),
    SMS("短信"),
    EMAIL("邮件");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
