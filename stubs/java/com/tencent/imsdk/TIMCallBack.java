// Stand-in written for this project: replaces the IM SDK's TIMCallBack (result of a call without a value).
package com.tencent.imsdk;

/** Result of an IM call that returns nothing; always called on the main thread. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
