// Stand-in written for this project: replaces the IM UI kit's TUIKit entry point (init, configs, login)
// over the app's stand-in backend server.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.google.gson.JsonElement;
import com.tencent.imsdk.ImServer;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();
    private static Context appContext;

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    public static void init(Context context, int appId, TUIKitConfigs configs) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to init, or the running Application when init was never called. */
    public static Context getAppContext() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // stays null
            }
        }
        return appContext;
    }

    /** POST /im/login; on success the user and sig are kept for the session. */
    public static void login(final String userId, final String userSig, final IUIKitCallBack callBack) {
        ImServer.callAs(userId, userSig, true, "/im/login", new ImServer.Reply() {
            @Override
            public void done(int code, JsonElement data, String message) {
                if (code == 200) {
                    ImServer.setSession(userId, userSig);
                    callBack.onSuccess(null);
                } else {
                    callBack.onError("TUIKit", code, message);
                }
            }
        });
    }
}
