// Stand-in for EasyFloat (io.github.princekin-f:EasyFloat, not served here): where a
// float shows. CURRENT_ACTIVITY (the default): inside the given activity only; FOREGROUND: an
// app-wide overlay window, shown while one of the app's activities is started.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND
}
