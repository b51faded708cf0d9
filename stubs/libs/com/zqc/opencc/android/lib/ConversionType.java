// Stand-in for android-opencc (com.github.qichuan:android-opencc, not served here): the Chinese
// script conversions (S = simplified, T = traditional, TW = Taiwan, HK = Hong Kong).
package com.zqc.opencc.android.lib;

public enum ConversionType {
    S2TW, S2HK, TW2S, HK2S, T2HK
}
