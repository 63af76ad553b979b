// Stand-in written for this project: replaces the IM SDK's TIMManager (session: logout; offline push settings ignored).
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the session; answers 6014 when nobody was logged in. */
    public void logout(final TIMCallBack callBack) {
        final boolean wasIn = ImServer.loginUser() != null;
        ImServer.clearSession();
        if (callBack == null) {
            return;
        }
        ImServer.onMain(new Runnable() {
            @Override
            public void run() {
                if (wasIn) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(ImServer.ERR_NOT_LOGGED_IN, "not logged in");
                }
            }
        });
    }

    /** Ignored: there is no push service behind this stand-in. */
    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
    }
}
