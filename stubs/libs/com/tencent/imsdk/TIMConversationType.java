// Stand-in for the Tencent IM SDK 3.x/4.x API (com.tencent.imsdk; only 5.x is served, with another API):
// kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
