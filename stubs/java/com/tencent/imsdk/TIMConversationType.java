// Stand-in written for this project: replaces the IM SDK's TIMConversationType.
package com.tencent.imsdk;

/** Kind of conversation; the IM server numbers them 1 (one-to-one) and 2 (group). */
public enum TIMConversationType {
    C2C(1),
    Group(2);

    private final int code;

    TIMConversationType(int code) {
        this.code = code;
    }

    /** The number the IM server uses for this type. */
    public int value() {
        return code;
    }
}
