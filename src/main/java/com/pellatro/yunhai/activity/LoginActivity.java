/*
 * Login screen that plays a looping background video full-screen and offers phone login or WeChat
 * login. On the first launch it shows a privacy dialog whose two highlighted phrases open
 * agreement pages. Accepting saves the first-entry flag and reports consent to MobSDK; declining
 * closes the screen. On later launches it instead requests any missing runtime permissions. A
 * WeChat tap runs authorize, then ShareSDK calls back into onComplete, which posts the profile map
 * to the server and, depending on the response code, stores the token and opens MainActivity or
 * hands the map to the phone-login screen.
 */
package com.pellatro.yunhai.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.util.datahelp.GsonUtils;
import com.example.baselib.utils.media.CustomVideoView;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.LoginInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.view.PrivacyDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.HashMap;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * The activity is its own listener twice over: for clicks on both login rows and for ShareSDK
 * platform callbacks, so all three platform callbacks below must end the loading state that
 * authorize starts.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private RelativeLayout rl_loginofmobile;
    private RelativeLayout rl_loginofwx;
    private CustomVideoView customVideoView;
    /**
     * Checked one by one in onCreate and requested as a whole list in checkPermission; adding an
     * entry here affects both places.
     */
    String[] UserPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Starts true and is cleared by the first missing permission found in onCreate;
     * checkPermission reads it to decide whether to ask at all.
     */
    boolean isPermission = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, otherwise Android throws
        // when the feature is added after the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Stops at the first permission not yet granted; for example, if CAMERA (index 1) is
        // missing, isPermission becomes false and the later entries are not checked.
        for (int i = 0; i < UserPermission.length; i++) {
            if (!AndPermission.hasPermissions(LoginActivity.this, UserPermission[i])) {
                isPermission = false;
                break;
            }
        }
        setContentView(R.layout.activity_login);
        rl_loginofmobile = findViewById(R.id.rl_loginofmobile);
        rl_loginofwx = findViewById(R.id.rl_loginofwx);
        customVideoView = findViewById(R.id.cv_login_bg);
        rl_loginofmobile.setOnClickListener(this);
        rl_loginofwx.setOnClickListener(this);
        // On the first launch only the privacy dialog is shown and no permissions are requested in
        // that session; the permission request happens from the next launch onward.
        if (BaseUtil.getInstance().isFirstEnterApp()) {
            startDialog();
        }else {
            checkPermission();
        }
        playBgVideo();
        MTextUtils.notEmpty(BaseUtil.getInstance().getToken());
        // Consent is reported only once given: at once on later starts, else from the dialog.
        if (!BaseUtil.getInstance().isFirstEnterApp()) submitPrivacyGrantResult(true);
    }



    /**
     * The outcome is only logged; neither branch retries or changes what the screen does.
     */
    private void submitPrivacyGrantResult(boolean granted) {
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void v) {
                L.d("隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {
                L.d("隐私协议授权结果提交：失败");
            }
        });
    }

    /**
     * When anything is missing, the whole list is requested again, including permissions already
     * granted, and the library asks only for those still needed.
     */
    private void checkPermission() {
        if (!isPermission) {
            AndPermission.with(LoginActivity.this).runtime().permission(UserPermission).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                }
            }).start();
        }

    }

    private void startDialog() {
        // Views are looked up from the dialog, not from the activity, because the tips text and
        // both buttons belong to the dialog's own layout.
        PrivacyDialog privacyDialog = new PrivacyDialog(me);
        TextView tv_privacy_tips = privacyDialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = privacyDialog.findViewById(R.id.btn_exit);
        TextView btn_enter = privacyDialog.findViewById(R.id.btn_enter);
        privacyDialog.show();

        String tips = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);


        // Each key phrase must occur inside the tips string; indexOf gives -1 otherwise, and every
        // setSpan call below uses these starts.
        int key1Start = tips.indexOf(key1);
        int key2Start = tips.indexOf(key2);

        SpannableString ss = new SpannableString(tips);
        // The same character range receives three spans in turn: a colour, a size and a click
        // target, so both phrases look and behave the same.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), key1Start, key1Start + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), key2Start, key2Start + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second argument true makes 16 a dip value, so the size scales with screen density.
        ss.setSpan(new AbsoluteSizeSpan(16, true), key1Start, key1Start + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(16, true), key2Start, key2Start + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the in-app web view with the user-agreement address passed under the
                // LinkUrl extra; the second span does the same with the privacy-policy address.
                Intent intent = new Intent(me, AppWebViewActiviry.class);
                intent.putExtra("LinkUrl", API.link_yonghuxieyi);
                me.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline so the phrase is marked only by colour and
                // size.
                ds.setUnderlineText(false);
            }
        }, key1Start, key1Start + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(me, AppWebViewActiviry.class);
                intent.putExtra("LinkUrl", API.link_yinsizhengce);
                me.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, key2Start, key2Start + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight hides the tap background, and LinkMovementMethod is what lets
        // the ClickableSpans receive taps at all.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(ss);

        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = privacyDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog takes 80% of the display width, for example 0.8 × 1080 px = 864 px; the
        // height keeps its current value.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        privacyDialog.getWindow().setAttributes(p);     //设置生效

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-entry flag is not saved, so the dialog appears again on the next
                // launch.
                privacyDialog.dismiss();
                finish();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                // Saving the flag makes later onCreate calls take the permission branch and submit
                // consent there.
                BaseUtil.getInstance().saveFirstEnterApp();
                submitPrivacyGrantResult(true);
                Toast.makeText(me, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setExitDiglog(List<String> permissions) {
        List<String> permissionNames = Permission.transformText(LoginActivity.this, permissions);
        String message = TextUtils.join(",\n", permissionNames);

        BounceTopEnter bas_in = new BounceTopEnter();
        SlideBottomExit bas_out = new SlideBottomExit();

        final MaterialDialog dialog = new MaterialDialog(LoginActivity.this);
        dialog.btnNum(1)
                .content(message + "权限被拒绝，请允许所有必须权限！")
                .btnText("确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 视频文件需要放在/res/raw目录下,这个目录与assets不同,assets目录下的文件不会生成对应的ID
     */
    private void playBgVideo() {
        // 加载指定的视频文件
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.loginbg;
        // The URI points at the raw resource id inside this package, so the video is read from the
        // APK and needs no storage access.
        customVideoView.setVideoURI(Uri.parse(uri));
        // 开始播放视频
        customVideoView.start();
        // 监听视频是否播放完成
        customVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Restarting from the completion callback turns a single playback into an endless
            // loop.
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 循环播放
                customVideoView.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_loginofmobile:
                startActivity(new Intent(me, LoginToPhoneActivity.class));
                break;
            case R.id.rl_loginofwx:
                // getPlatform can return null, which authorize checks before doing anything.
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);
                break;
        }
    }

    private void authorize(Platform plat) {
        // Returning here happens before Loading(true), so no loading state is left running.
        if (plat == null) return;
        // Clearing the stored account forces a fresh authorization on every tap, so each login
        // gets newly fetched user data.
        plat.removeAccount(true);
        Loading(true);

        plat.setPlatformActionListener(this);
        //关闭 SSO 授权
        plat.SSOSetting(false);
        // ShareSDK is given this activity as context; showUser(null) then reports the current
        // user's profile to onComplete, or failure to onError or onCancel.
        ShareSDK.setActivity(this);
        //获得授权结果
        plat.showUser(null);
    }

    private void postLoginToWx(HashMap<String, Object> wxmap) {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(this);
        RequestParams params = httpManager.params(API.postLoginbyWx);
        // String.valueOf turns a key missing from the map into the text "null" before it reaches
        // fangKong; the same applies to every field below.
        params.addBodyParameter("country", MTextUtils.fangKong(String.valueOf(wxmap.get("country"))));
        params.addBodyParameter("unionid", MTextUtils.fangKong(String.valueOf(wxmap.get("unionid"))));
        params.addBodyParameter("province", MTextUtils.fangKong(String.valueOf(wxmap.get("province"))));
        params.addBodyParameter("city", MTextUtils.fangKong(String.valueOf(wxmap.get("city"))));
        params.addBodyParameter("openid", MTextUtils.fangKong(String.valueOf(wxmap.get("openid"))));
        params.addBodyParameter("sex", MTextUtils.fangKong(String.valueOf(wxmap.get("sex"))));
        params.addBodyParameter("nickname", MTextUtils.fangKong(String.valueOf(wxmap.get("nickname"))));
        params.addBodyParameter("headimgurl", MTextUtils.fangKong(String.valueOf(wxmap.get("headimgurl"))));
        params.addBodyParameter("userTags", MTextUtils.fangKong(String.valueOf(wxmap.get("userTags"))));
        params.addBodyParameter("language", MTextUtils.fangKong(String.valueOf(wxmap.get("language"))));
        params.addBodyParameter("privilege", MTextUtils.fangKong(String.valueOf(wxmap.get("privilege"))));
        // A fixed label sent with every request to mark this login as coming from mobile WeChat.
        params.addBodyParameter("Wx_Type", "手机微信登录");
        httpManager.request(params, new RequestCallBack<NetBean<LoginInfo>>() {
            @Override
            public void onSuccess(NetBean<LoginInfo> res) {
                // Only 200 and 500 lead anywhere; for any other code the callback does nothing
                // more, and onFinished still clears the loading state.
                if (res.getCode() == 200) {
                    // The token is stored only when non-empty, but the user is taken to
                    // MainActivity either way.
                    if (MTextUtils.notEmpty(res.getData().getJwt())) {
                        BaseUtil.getInstance().setToken(res.getData().getJwt());
                    }
                    ToastUtil.showShort("登录成功");
                    startActivity(new Intent(me, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from the
                    // main screen does not return here.
                    me.finish();
                } else if (res.getCode() == 500) {
                    ToastUtil.showShort("尚未绑定手机号，请绑定");
                    Intent intent = new Intent(me, LoginToPhoneActivity.class);
                    // The HashMap goes along as a Serializable extra so the phone screen can bind
                    // a number to this WeChat profile.
                    intent.putExtra("WxMap", wxmap);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                super.onError(ex, result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after both success and error, which makes it the single place
                // that ends the loading started in authorize.
                Loading(false);
            }
        });
    }


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the WeChat platform leads to the server login; the profile is logged as JSON first.
        if (platform.getName().equals(Wechat.NAME)) {
            L.d(GsonUtils.MapToJSON(hashMap));
            postLoginToWx(hashMap);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // When authorization fails no request follows, so the loading state has to be cleared
        // here; onCancel does the same.
        Loading(false);
        ToastUtil.showShort("授权失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Loading(false);
        ToastUtil.showShort("授权已取消");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Playback was stopped in onStop, so the video has to be set up and started again when the
        // screen returns.
        playBgVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback and releases the video player while the screen is hidden.
        customVideoView.stopPlayback();
    }
}
