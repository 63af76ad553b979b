// Stand-in written for this project: replaces the IM UI kit's IUIKitCallBack; always called on the main thread.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
