// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): error kinds reported to onError.
package com.umeng.socialize.bean;

public enum UmengErrorCode {
    UnKnowCode(2000, "未知错误----"),
    NotInstall(2008, "没有安装应用");

    private final int code;
    private final String message;

    UmengErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return "错误码：" + code + " 错误信息：" + message;
    }
}
