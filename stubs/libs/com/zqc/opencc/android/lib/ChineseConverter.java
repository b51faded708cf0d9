// Stand-in for android-opencc (com.github.qichuan:android-opencc, not served here): converts
// Chinese text between simplified and traditional script with ICU's transliterators
// (android.icu, API 29+; older devices get the text back unchanged). Regional variants are not
// told apart: S2TW and S2HK give traditional, TW2S and HK2S simplified, T2HK leaves the text.
package com.zqc.opencc.android.lib;

import android.content.Context;
import android.icu.text.Transliterator;
import android.os.Build;

public class ChineseConverter {

    public static String convert(String text, ConversionType type, Context context) {
        if (text == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return text;
        switch (type) {
            case S2TW:
            case S2HK:
                return Transliterator.getInstance("Simplified-Traditional").transliterate(text);
            case TW2S:
            case HK2S:
                return Transliterator.getInstance("Traditional-Simplified").transliterate(text);
            default:
                return text;
        }
    }
}
