/*
 * Fragment counterpart of the base activity's loading and sharing helpers, with the same
 * Handler-driven loading dialog and the same two ShareSDK share panels. me is taken from
 * getActivity in onCreate, so the dialog is bound to the host activity of that moment and needs
 * onCreate to have run first.
 */
package com.pellatro.yunhai.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.example.baselib.utils.ui.LoadingDialog;
import com.mob.MobSDK;

public class BaseFragment extends Fragment {
    /**
     * Captured once in onCreate and not updated anywhere else in this class.
     */
    public Activity me;
    private LoadingDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = getActivity();
    }

    /**
     * Runs only from the Handler below; builds one dialog with me on the first call and reuses it
     * afterwards.
     */
    private void LoadingDialog(boolean isShow) {
        if (dialog == null) {
            dialog = new LoadingDialog(me);
        }
        if (isShow) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; 1 shows, 0 hides, other
     * values are ignored, in the order posted.
     */
    private Handler Loadinghandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoadingDialog(false);
                    break;
                case 1:
                    LoadingDialog(true);
                    break;
            }
        }
    };

    /**
     * @param bol 为true 显示加载框，为false 关闭加载框
     */
    public void Loading(boolean bol) {
        // Only posts a message, so it can be called from any thread; the dialog changes when the
        // handler processes it.
        if (bol) {
            Loadinghandler.sendEmptyMessage(1);
        } else {
            Loadinghandler.sendEmptyMessage(0);
        }
    }

    /**
     * Fixed content for every caller; only the optional platform name varies.
     */
    public void showShare(String platformToShare) {
        OnekeyShare oks = new OnekeyShare();
        // 为null时不指定平台
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTitle("叮当猫");
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("每天过的都一样");
        // 网络图片的url
        oks.setImageUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1584422747801&di=3d106cf15bc8ce1f266b57a3b3ac96e6&imgtype=0&src=http%3A%2F%2Fc.hiphotos.baidu.com%2Fzhidao%2Fpic%2Fitem%2F08f790529822720e9e8a7a957bcb0a46f21fab1d.jpg");
        oks.setUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    public void showShareWxMini() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("叮当猫");
        oks.setText("每天过的都一样，偶尔会突发奇想");

        oks.setImageUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1584422747801&di=3d106cf15bc8ce1f266b57a3b3ac96e6&imgtype=0&src=http%3A%2F%2Fc.hiphotos.baidu.com%2Fzhidao%2Fpic%2Fitem%2F08f790529822720e9e8a7a957bcb0a46f21fab1d.jpg");
        oks.setUrl("http://open.qq.com");
        //微信小程序跳转 其他分享无效
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equals("Wechat")) {
                    paramsToShare.setShareType(11);//分享类型：微信小程序
                    // 小程序的原始id
                    paramsToShare.setWxUserName("gh_xxxxxxxxxxxx");
                    //小程序路径
                    paramsToShare.setWxPath("pages/index/index");
                }
            }
        });

        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }
}
