// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk, not served here):
// engine options (the stand-in has none to set).
package com.tencent.sonic.sdk;

public class SonicConfig {
    private SonicConfig() {
    }

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
