/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), written for this project.
 * Sharing to WeChat cannot be had here: show() takes the share to the WeChat stand-in (or the
 * platform set), lets the customize callback adjust it, and tells the user in a toast what was
 * shared. Nothing is sent.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private ShareContentCustomizeCallback customizeCallback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        Platform target = ShareSDK.getPlatform(platform != null ? platform : Wechat.NAME);
        if (target == null) {
            if (context != null) {
                Toast.makeText(context, "无法分享到 " + platform, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        String what = params.toString();
        if (what.isEmpty()) {
            what = url != null ? url : (titleUrl != null ? titleUrl : "");
        }
        String label = Wechat.NAME.equals(target.getName()) ? "微信" : target.getName();
        if (context != null) {
            Toast.makeText(context, "已分享到" + label + "：" + title + " " + what,
                    Toast.LENGTH_LONG).show();
        }
    }
}
