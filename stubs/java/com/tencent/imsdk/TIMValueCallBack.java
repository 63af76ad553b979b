// Stand-in written for this project: replaces the IM SDK's TIMValueCallBack (result of a call with a value).
package com.tencent.imsdk;

/** Result of an IM call that returns a value; always called on the main thread. */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
