// Stand-in written for this project: replaces the IM SDK's TIMSdkConfig (the app's IM app id; nothing reads it here).
package com.tencent.imsdk;

public class TIMSdkConfig {

    public TIMSdkConfig(int sdkAppId) {
    }
}
