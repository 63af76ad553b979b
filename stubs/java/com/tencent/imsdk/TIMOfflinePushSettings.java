// Stand-in written for this project: replaces the IM SDK's TIMOfflinePushSettings (kept by TIMManager, no push here).
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
