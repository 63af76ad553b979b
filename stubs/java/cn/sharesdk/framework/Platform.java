/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), written for this project. It is not
 * the library's code: it holds only what the app calls. Signing in is answered on this machine
 * by the platform subclass (see Wechat); nothing goes over the network.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    /** The action code handed to the listener with the account of showUser. */
    private static final int ACTION_USER_INFO = 8;

    private PlatformActionListener listener;
    /** The signed-in account, kept until removeAccount. */
    private HashMap<String, Object> account;

    public abstract String getName();

    /** Reads the account this platform signs in with. */
    protected abstract HashMap<String, Object> signIn();

    public void removeAccount(boolean removeCookie) {
        account = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Ignored: signing in is answered on this machine. */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * Signs in (unless still signed in) and answers the listener's onComplete with the account,
     * on the main looper. The argument names another user; null means the signed-in one, the only
     * kind this stand-in knows.
     */
    public void showUser(String user) {
        if (account == null) {
            account = signIn();
        }
        final HashMap<String, Object> result = new HashMap<>(account);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFO, result);
                }
            }
        });
    }

    /** What a share carries besides the text, set by a ShareContentCustomizeCallback. */
    public static class ShareParams {
        /** 11: a WeChat mini-program card. */
        private int shareType;
        private String wxUserName;
        private String wxPath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        /** Describes what the customizer changed, for the share notice; empty when nothing. */
        @Override
        public String toString() {
            if (shareType == 11) {
                return "小程序 " + wxUserName + " " + wxPath;
            }
            return "";
        }
    }
}
