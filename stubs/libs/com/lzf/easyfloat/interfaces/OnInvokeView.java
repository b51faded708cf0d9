// Stand-in for EasyFloat (io.github.princekin-f:EasyFloat, not served here): gets the float's
// inflated layout so the caller can bind it.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
