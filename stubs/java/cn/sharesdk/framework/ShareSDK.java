/*
 * Stand-in for ShareSDK's ShareSDK entry class (cn.sharesdk.framework), written for this project.
 * The only platform is the WeChat stand-in.
 */
package cn.sharesdk.framework;

import android.app.Activity;

import java.lang.ref.WeakReference;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static Wechat wechat;
    private static WeakReference<Activity> activity;

    private ShareSDK() {
    }

    /** The platform of that name, or null if there is none. */
    public static synchronized Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            if (wechat == null) {
                wechat = new Wechat();
            }
            return wechat;
        }
        return null;
    }

    /** The activity that starts a sign-in; kept, not otherwise used here. */
    public static void setActivity(Activity a) {
        activity = new WeakReference<>(a);
    }
}
