// Stand-in for the Tencent IM SDK 3.x/4.x API (com.tencent.imsdk; only 5.x is served, with another API):
// one element of a message.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
