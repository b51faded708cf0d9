// Stand-in for EasyFloat (io.github.princekin-f:EasyFloat, not served here): how a dragged float
// settles. RESULT_HORIZONTAL: on release it moves to the nearer left or right edge.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    DEFAULT, RESULT_HORIZONTAL
}
