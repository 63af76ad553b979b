/*
 * Stand-in for ShareSDK's ShareContentCustomizeCallback (cn.sharesdk.onekeyshare), written for
 * this project: lets the app change a share for one platform before it goes out.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
