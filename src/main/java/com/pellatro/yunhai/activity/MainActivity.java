/*
 * Hosts the app's four bottom-navigation tabs in one container and shows one fragment at a time by
 * hiding the others. Every tab except the first, and the publish button, depend on the login state
 * held by BaseUtil. On create and on each new intent it fetches the user profile and stores it. It
 * then logs in to the TUIKit IM, either with a cached sig or after fetching one. A login error
 * 70001 loops back to fetching a new sig, and a successful login turns on offline push. On first
 * launch it shows a privacy dialog whose two key phrases open web pages.
 */
package com.pellatro.yunhai.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.DoubleClickListener;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.TIMToken;
import com.pellatro.yunhai.bean.UserInfo;
import com.pellatro.yunhai.fragment.ChaXunFragment;
import com.pellatro.yunhai.fragment.SheQunFragment;
import com.pellatro.yunhai.fragment.WoFragment;
import com.pellatro.yunhai.fragment.ZhuYeFragment;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.view.PrivacyDialog;
import com.tencent.bugly.beta.Beta;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.rtmp.TXLiveBase;

import org.xutils.http.HttpMethod;

public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private RadioButton radioButton_shouye;
    private ImageView iv_shouye_add;
    /**
     * Each tab fragment is created on its first selection and then kept; null means the fragment
     * has not been added yet, or has not yet been adopted from the fragment manager after a
     * recreate.
     */
    private ZhuYeFragment zhuYeFragment;
    private ChaXunFragment chaXunFragment;
    private SheQunFragment sheQunFragment;
    private WoFragment woFragment;
    private FragmentManager fragmentManager;
    private AlertDialog alertDialog;

    private static final int REQUEST_RECORD = 2001;
    private static final int REQUEST_CROP = 2002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Alpha 0 makes the status bar fully transparent so fragment content draws beneath it;
        // null means no view is shifted down to make room for it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

        //更新程序
        Beta.checkUpgrade(false, false);

        L.d("liteavsdk", "liteav sdk version is : " + TXLiveBase.getSDKVersionStr());

        // initView ends by calling initData, so the profile request and the first-launch dialog
        // both start from here.
        initView();
    }

    //=========================================================================================
    private void initView() {
        radioGroup = findViewById(R.id.rg_bottom_nav);
        iv_shouye_add = findViewById(R.id.iv_shouye_add);
        radioButton_shouye = findViewById(R.id.rb_shouye);

        radioGroup.setOnCheckedChangeListener(this);
        iv_shouye_add.setOnClickListener(this);
        // A double tap on the home button is passed to the home fragment, while a single tap still
        // reaches the group's checked-change listener. The home fragment already exists by then,
        // because setTabSelection(0) runs below during setup.
        radioButton_shouye.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                zhuYeFragment.LetsGoToTop();
            }
        });

        fragmentManager = getSupportFragmentManager();
        // After a recreate the manager already holds the restored tabs; they are taken over
        // instead of being added a second time.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof ZhuYeFragment) zhuYeFragment = (ZhuYeFragment) f;
            if (f instanceof ChaXunFragment) chaXunFragment = (ChaXunFragment) f;
            if (f instanceof SheQunFragment) sheQunFragment = (SheQunFragment) f;
            if (f instanceof WoFragment) woFragment = (WoFragment) f;
        }
        // The activity always opens on the home tab. This one commit hides any adopted fragments
        // and either adds the home fragment or shows the existing one.
        setTabSelection(0);

        initData();
    }

    private void initData() {
        //获取用户信息
        getUserInfo();

        // The flag stays set until the user taps enter in the privacy dialog. Leaving through its
        // exit button shows the dialog again on the next launch.
        if (BaseUtil.getInstance().isFirstEnterApp())
            startDialog();
    }

    //获取用户信息
    private void getUserInfo() {

        // Called from initData and from onNewIntent. Each call repeats the whole chain: profile,
        // then IM sig if needed, then IM login, then offline push.
        L.d("imLogin", BaseUtil.getInstance().getToken());
        //获取个人信息
        HttpManager manager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.GET)
                .build(me);
        manager.request(manager.params(API.getUserInfo), new RequestCallBack<NetBean<UserInfo>>() {
            @Override
            public void onSuccess(NetBean<UserInfo> userInfo) {
                // Only code 200 counts as success. Any other code clears the cached user info and
                // shows the server's message, so the IM login is not attempted.
                if (userInfo.getCode() == 200) {
                    final UserInfo info = userInfo.getData();
                    //保存用户信息
                    BaseUtil.getInstance().setUserInfo(info);
                    //登陆腾讯IM
                    if (MTextUtils.isEmpty(BaseUtil.getInstance().getIMSig())) {
                        getTIMSig(info);
                    } else {
                        LoginIM(info);
                    }

                    // The profile tab exists only after it has been selected once, so it is
                    // refreshed only when it has already been created.
                    if (woFragment != null) {
                        woFragment.setUserInfo();
                    }
                } else {
                    BaseUtil.getInstance().clearUserInfo();
                    ToastUtil.showLong(userInfo.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String errorMessage) {
                super.onError(ex, errorMessage);
                // Network errors are only logged. Nothing retries the request until the next
                // onNewIntent.
                L.d("imLogin", ex.getMessage() + errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    //获取腾讯IM的sig
    private void getTIMSig(final UserInfo info) {
        // POSTs for a new IM sig and stores it in BaseUtil, so later calls to getUserInfo can skip
        // this request. It then logs in with the same profile. A non-200 response or an error ends
        // the chain without a login.
        HttpManager manager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        manager.request(manager.params(API.postTIMSig), new RequestCallBack<NetBean<TIMToken>>() {
            @Override
            public void onSuccess(NetBean<TIMToken> timToken) {
                if (timToken.getCode() == 200) {
                    //获取到sig，保存起来，并登陆IM
                    BaseUtil.getInstance().setIMSig(timToken.getData().getSig());
                    LoginIM(info);
                }
            }

            @Override
            public void onError(Exception ex, String errorMessage) {
                super.onError(ex, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    //登陆腾讯的IMSDK，sig失效(70001)时重新获取sig
    private void LoginIM(final UserInfo info) {
        // The profile's account field is the IM identifier, and the sig is read back from
        // BaseUtil. This is why getTIMSig stores the sig before it calls this method.
        String identifier = info.getAccounts();
        String imSig = BaseUtil.getInstance().getIMSig();
        TUIKit.login(identifier, imSig, new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                L.e("imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
                // Only code 70001 fetches a new sig, which overwrites the stored one and calls
                // this method again. Every other code is only logged.
                if (errCode == 70001) {
                    getTIMSig(info);
                }
            }

            @Override
            public void onSuccess(Object data) {
                L.d("imLogin onSuccess ");
                // Offline push is enabled only after the IM login succeeds.
                OpenOfflinePush();
            }
        });
    }

    //打开推送
    private void OpenOfflinePush() {
        // 推送设置
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        TIMManager.getInstance().setOfflinePushSettings(settings);
    }

    //=========================================================================================
    private void setTabSelection(int index) {
        // Hides every created tab, then adds the chosen one on first use or shows it on later
        // visits, all in one transaction, so at most one tab is visible. For example, going from
        // home to profile adds the profile fragment and hides home. Going back to home shows it
        // again without recreating it. An index outside 0 to 3 commits only the hides, which
        // leaves the container empty.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (zhuYeFragment == null) {
                    zhuYeFragment = new ZhuYeFragment();
                    transaction.add(R.id.fl_main, zhuYeFragment);
                } else {
                    transaction.show(zhuYeFragment);
                }
                break;
            case 1:
                if (chaXunFragment == null) {
                    chaXunFragment = new ChaXunFragment();
                    transaction.add(R.id.fl_main, chaXunFragment);
                } else {
                    transaction.show(chaXunFragment);
                }
                break;
            case 2:
                if (sheQunFragment == null) {
                    sheQunFragment = new SheQunFragment();
                    transaction.add(R.id.fl_main, sheQunFragment);
                } else {
                    transaction.show(sheQunFragment);
                }
                break;
            case 3:
                if (woFragment == null) {
                    woFragment = new WoFragment();
                    transaction.add(R.id.fl_main, woFragment);
                } else {
                    transaction.show(woFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Each null check skips tabs that have never been selected, because hiding a fragment the
        // manager does not hold is not valid.
        if (zhuYeFragment != null) {
            transaction.hide(zhuYeFragment);
        }
        if (chaXunFragment != null) {
            transaction.hide(chaXunFragment);
        }
        if (sheQunFragment != null) {
            transaction.hide(sheQunFragment);
        }
        if (woFragment != null) {
            transaction.hide(woFragment);
        }
    }

    //=========================================================================================
    @Override
    public void onClick(View view) {
        // Only the publish button is registered with this listener. Logged-in users get the
        // publish popup and others get the login prompt.
        switch (view.getId()) {
            case R.id.iv_shouye_add:
                boolean isLogin = BaseUtil.getInstance().isLogin();
                if (isLogin) {//已登录
                    showFaBuPop();//弹出发表界面
                } else {//未登录
                    showGoLogin();
                }
                break;
        }
    }

    //=========================================================================================
    //双击退出函数
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every back key-down is consumed. The first press, or any press more than 2000 ms after
        // the last hint, shows a hint and records the time. A second press within 2000 ms finishes
        // the activity and calls System.exit(0), which ends the whole process rather than just
        // this screen. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
        // show the hint twice. exitTime starts at 0, so the very first press always shows the
        // hint.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                me.finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //=========================================================================================
    //监听RadioButton --onCheckedChanged
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // For a tab that needs login while the user is logged out, the login prompt is shown and
        // home is checked again. That re-check calls this listener once more with rb_shouye, so
        // setTabSelection(0) runs and the visible fragment matches the checked button.
        switch (checkedId) {
            case R.id.rb_shouye:
                setTabSelection(0);
                break;
            case R.id.rb_chaxun:
                if (BaseUtil.getInstance().isLogin()) {//已登录
                    setTabSelection(1);
                } else {//未登录
                    showGoLogin();
                    radioButton_shouye.setChecked(true);
                }
                break;
            case R.id.rb_shequn:
                if (BaseUtil.getInstance().isLogin()) {//已登录
                    setTabSelection(2);
                } else {//未登录
                    showGoLogin();
                    radioButton_shouye.setChecked(true);
                }
                break;
            case R.id.rb_wo:
                if (BaseUtil.getInstance().isLogin()) {//已登录
                    setTabSelection(3);
                } else {//未登录
                    showGoLogin();
                    radioButton_shouye.setChecked(true);
                }
                break;
        }
    }

    //=========================================================================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //=========================================================================================
    //弹出发表界面
    private void showFaBuPop() {
        //1、加载弹窗的布局文件
        View contentView = View.inflate(me, R.layout.custom_popup_window, null);
        //2、创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(contentView);
        //3、设置宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //4、设置窗体要获取焦点，外部就不能获取该窗体触摸事件
        popupWindow.setFocusable(true);
        //5、设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //6、设置动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        //7、弹出popuWindow
        popupWindow.showAtLocation(iv_shouye_add, Gravity.BOTTOM, 0, 0);

        //关闭弹窗
        contentView.findViewById(R.id.iv_guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        //发表笔记
        contentView.findViewById(R.id.tv_fabiji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored in the shared BaseUtil before the selection screen starts. It
                // is false for a note here and true for the community button below. Each button
                // also closes the popup after starting the screen.
                BaseUtil.getInstance().setSheQu(false);
                startActivity(new Intent(me, SelectAllActivity.class));
                popupWindow.dismiss();
            }
        });

        //发表社区
        contentView.findViewById(R.id.tv_fashequ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseUtil.getInstance().setSheQu(true);
                startActivity(new Intent(me, SelectAllActivity.class));
                popupWindow.dismiss();
            }
        });
    }

    //=========================================================================================
    private void initState() {
        // Puts the content under a transparent status bar only on API 21 and above. The action bar
        // is hidden on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置让应用主题内容占据状态栏
            // SYSTEM_UI_FLAG_LAYOUT_STABLE ｜ SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // 会让应用的主题内容占用系统状态栏的空间，
            // 注意：本项只能在安卓5.0以上的设备中使用
            View decorview = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorview.setSystemUiVisibility(option);

            //设置状态栏颜色为透明，
            //注意：本项只能在安卓5.0以上的设备中使用
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // actionBar隐藏
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An existing instance that receives a new intent fetches the profile again, and that
        // repeats the IM login chain.
        super.onNewIntent(intent);
        L.d("imLogin", "onNewIntent");
        getUserInfo();
    }

    //=========================================================================================
    //用户隐私弹出框
    private void startDialog() {
        // The dialog is shown first, then its tips text is styled. Each key phrase is coloured,
        // set to 16 dp and made clickable. The first opens API.link_yonghuxieyi and the second
        // opens API.link_yinsizhengce in AppWebViewActiviry under the "LinkUrl" extra.
        final PrivacyDialog dialog = new PrivacyDialog(me);
        TextView textView = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);
        dialog.show();

        String tips = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);

        // indexOf finds only the first occurrence, so only that copy of each key phrase is styled
        // and clickable.
        int start1 = tips.indexOf(key1);
        int start2 = tips.indexOf(key2);

        SpannableString spannable = new SpannableString(tips);

        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The true flag makes 16 a size in dip, not in pixels.
        spannable.setSpan(new AbsoluteSizeSpan(16, true),
                start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(16, true),
                start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
                              @Override
                              public void onClick(View widget) {
                                  Intent intent = new Intent(me, AppWebViewActiviry.class);
                                  intent.putExtra("LinkUrl", API.link_yonghuxieyi);
                                  me.startActivity(intent);
                              }

                              @Override
                              public void updateDrawState(TextPaint ds) {
                                  ds.setUnderlineText(false); //去除超链接的下划线
                              }
                          }
                , start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
                              @Override
                              public void onClick(View widget) {
                                  Intent intent = new Intent(me, AppWebViewActiviry.class);
                                  intent.putExtra("LinkUrl", API.link_yinsizhengce);
                                  me.startActivity(intent);
                              }

                              @Override
                              public void updateDrawState(TextPaint ds) {
                                  ds.setUnderlineText(false); //去除超链接的下划线
                              }
                          }
                , start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod sends taps to the ClickableSpans. The transparent highlight hides the
        // background that would otherwise flash behind a tapped phrase.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);

        // 设置宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is 80 percent of the display width, truncated to an int. For example, a 1080
        // px wide screen gives 864 px.
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        // 点击退出
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exiting closes the activity without saving the first-launch flag, so the dialog
                // appears again on the next start.
                dialog.dismiss();
                finish();
            }
        });

        // 点击进入
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Saving the flag here stops initData from calling startDialog on later launches.
                BaseUtil.getInstance().saveFirstEnterApp();
                Toast.makeText(me, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
