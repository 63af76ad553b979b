// Stand-in written for this project: replaces the IM SDK's TIMOfflinePushSettings (no push here).
package com.tencent.imsdk;

public class TIMOfflinePushSettings {

    public void setEnabled(boolean enabled) {
    }
}
