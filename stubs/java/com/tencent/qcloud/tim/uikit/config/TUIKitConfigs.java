// Stand-in written for this project: replaces the IM UI kit's TUIKitConfigs (the kit's settings; nothing reads them here).
package com.tencent.qcloud.tim.uikit.config;

import com.tencent.imsdk.TIMSdkConfig;

public class TUIKitConfigs {
    public TUIKitConfigs setSdkConfig(TIMSdkConfig sdkConfig) {
        return this;
    }

    public TUIKitConfigs setCustomFaceConfig(CustomFaceConfig customFaceConfig) {
        return this;
    }

    public TUIKitConfigs setGeneralConfig(GeneralConfig generalConfig) {
        return this;
    }
}
