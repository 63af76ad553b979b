/*
 * Base activity giving subclasses a shared loading dialog, two ShareSDK share panels, a login
 * prompt and a refresh of the cached user profile. Loading only posts a message; the Handler then
 * creates the dialog on first use and shows or hides it on the thread that built the activity. The
 * field me, set in onCreate, is the context for the dialog, the prompt and the HTTP request, so
 * those calls need onCreate to have run.
 */
package com.pellatro.yunhai.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.ui.LoadingDialog;
import com.example.baselib.utils.util.ToastUtil;
import com.mob.MobSDK;
import com.pellatro.yunhai.bean.UserInfo;
import com.pellatro.yunhai.util.BaseUtil;

import org.xutils.http.HttpMethod;

public class BaseActivity extends AppCompatActivity {
    public Activity me;
    /**
     * Created on first use and then reused, so at most one loading dialog exists per activity.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        // Removes the title bar; window features must be requested before any content is added to
        // the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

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
     * The dialog goes with the screen; a later Loading(false) then has nothing to dismiss.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Bound to the Looper of the thread that constructs the activity, and messages run in the
     * order sent, so Loading(true) then Loading(false) ends with the dialog hidden; what values
     * other than 0 and 1 are ignored.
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
        // Only posts a message and returns, so it can be called from a background callback; the
        // dialog changes later on the handler's thread.
        if (bol) {
            Loadinghandler.sendEmptyMessage(1);
        } else {
            Loadinghandler.sendEmptyMessage(0);
        }
    }

    /**
     * Every caller gets the same fixed title, text, image and links, and the panel opens with
     * MobSDK's stored context rather than this activity.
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
        oks.setTitle("示例企业");
        oks.setText("示例企业");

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

    //前往登录
    public void showGoLogin() {
        // The cancel button has no listener, so it only closes the dialog; confirm hands me to
        // BaseUtil to start the login screen.
        new AlertDialog.Builder(me)
                .setMessage("请您先登录账号")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseUtil.getInstance().GoAglogin(me);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * Returns at once; the profile reaches the BaseUtil singleton only when onSuccess runs.
     */
    public void updateUserInfo() {
        HttpManager http = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        http.request(http.params(API.getUserInfo), new RequestCallBack<NetBean<UserInfo>>() {
            @Override
            public void onSuccess(NetBean<UserInfo> netBean) {
                // Any code other than 200 clears the cached user info and shows the server's
                // message, so no stale profile is kept.
                if (netBean.getCode() == 200) {
                    UserInfo info = netBean.getData();
                    BaseUtil.getInstance().setUserInfo(info);
                } else {
                    BaseUtil.getInstance().clearUserInfo();
                    ToastUtil.showLong(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String content) {
                // Transport errors leave the cached user info unchanged.
                super.onError(e, content);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
