/*
 * Drives a login screen with three ways in: mobile number plus SMS code, mobile number plus
 * password, and WeChat authorization through ShareSDK. The text of tv_login_switch holds the
 * shared mode state. It names the mode the user can switch to, so when it reads "密码登录" (password
 * login) the screen is in SMS-code mode. The toggle listener and onClick both read that text to
 * decide which fields show and which request runs. Each login request posts form fields through
 * HttpManager, saves the returned JWT through BaseUtil on code 200 and opens MainActivity. When
 * the server answers a WeChat login with 500, this activity is reopened with the WeChat profile in
 * the "WxMap" extra, and the SMS-code submit then sends that profile together with the phone and
 * code.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.baselib.net.AES;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.util.datahelp.GsonUtils;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.LoginInfo;
import com.pellatro.yunhai.bean.TelCodeInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.MyCountTimer;

import java.util.HashMap;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class LoginToPhoneActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    EditText et_mobile;
    EditText et_telcode;
    EditText et_password;
    Button btn_send_telcode;
    Button btn_login;
    TextView tv_login_switch;
    TextView tv_login_title;
    ImageView iv_weixindenglu;
    TextView tv_yonghuxieyi, tv_yinsizhengce;

    /**
     * username, password and telcode hold the values onClick last read from the inputs. The
     * request methods read these fields, not the EditTexts, so onClick must fill them before
     * calling a request.
     */
    String username = "";
    String password = "";
    String telcode = "";
    /**
     * Countdown bound to the send-code button. It is started only after the server accepts a code
     * request.
     */
    private MyCountTimer timeCount;
    /**
     * WeChat profile taken from the "WxMap" extra. It is null when the screen is opened for a
     * normal login, and a non-null value makes the SMS-code submit call postLoginToWx instead of
     * postLoginToTel.
     */
    HashMap<String, Object> wxMap;
    /**
     * Copy of the switch label, read again from the view before each use.
     */
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_to_phone);
        // Unchecked cast. postLoginToWx_One puts the HashMap it received from the authorization
        // callback under this key.
        wxMap = (HashMap<String, Object>) this.getIntent().getSerializableExtra("WxMap");
        et_mobile = findViewById(R.id.et_mobile);
        et_telcode = findViewById(R.id.et_telcode);
        et_password = findViewById(R.id.et_password);
        btn_send_telcode = findViewById(R.id.btn_send_telcode);
        btn_login = findViewById(R.id.btn_login);
        iv_weixindenglu = findViewById(R.id.iv_weixindenglu);

        tv_login_switch = findViewById(R.id.tv_login_switch);
        tv_login_title = findViewById(R.id.tv_login_title);

        tv_yonghuxieyi = findViewById(R.id.tv_yonghuxieyi);
        tv_yinsizhengce = findViewById(R.id.tv_yinsizhengce);

        timeCount = new MyCountTimer(btn_send_telcode);

        btn_send_telcode.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String Phone = s.toString();
                L.d("Phone", Phone);
                // Only the mobile field decides whether login is enabled. Whether the code or
                // password is empty is checked later in onClick, which shows a toast for the first
                // empty field.
                if (MTextUtils.isEmpty(Phone)) {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.shape_corner_login_phone);
                } else {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.shape_corner_login_phone_press);
                }
            }
        });
        iv_weixindenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // authorize returns without doing anything if this lookup gives null.
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                authorize(platform);
            }
        });

        // Sets the starting layout from the label in the layout file. If it reads "密码登录", the code
        // field shows and the password field hides; otherwise the password field shows and the
        // title becomes "密码". The send-code button's visibility is left as the layout has it.
        mode = tv_login_switch.getText().toString();
        if ("密码登录".equals(mode)) {
            et_telcode.setVisibility(View.VISIBLE);
            et_password.setVisibility(View.GONE);
            tv_login_title.setText("手机号登录");
        } else {
            et_telcode.setVisibility(View.GONE);
            et_password.setVisibility(View.VISIBLE);
            tv_login_title.setText("密码");

        }
        tv_login_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips to the other mode. For example, with the label "密码登录" the screen
                // moves to password mode: the label becomes "手机号登录", and the code field and
                // send-code button are hidden.
                mode = tv_login_switch.getText().toString();
                if ("密码登录".equals(mode)) {
                    tv_login_switch.setText("手机号登录");
                    tv_login_title.setText("密码登录");
                    et_telcode.setVisibility(View.GONE);
                    et_password.setVisibility(View.VISIBLE);
                    btn_send_telcode.setVisibility(View.GONE);
                } else {
                    tv_login_switch.setText("密码登录");
                    tv_login_title.setText("手机号登录");
                    et_telcode.setVisibility(View.VISIBLE);
                    et_password.setVisibility(View.GONE);
                    btn_send_telcode.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_yonghuxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web view on the user agreement link; the listener below does
                // the same with the privacy policy link.
                Intent intent = new Intent(me, AppWebViewActiviry.class);
                intent.putExtra("LinkUrl", API.link_yonghuxieyi);
                me.startActivity(intent);
            }
        });
        tv_yinsizhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(me, AppWebViewActiviry.class);
                intent.putExtra("LinkUrl", API.link_yinsizhengce);
                me.startActivity(intent);
            }
        });
    }

    /**
     * Starts WeChat authorization. removeAccount(true) drops any stored authorization, so each tap
     * asks WeChat again. The listener is set before showUser so the result reaches onComplete,
     * onError or onCancel. Loading is turned on here and turned off by onError, onCancel, or the
     * request that onComplete starts.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        plat.removeAccount(true);
        Loading(true);
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);

        // Registers this activity with ShareSDK before showUser opens the authorization.
        ShareSDK.setActivity(LoginToPhoneActivity.this);
        plat.showUser(null);
    }

    /**
     * Sends the stored WeChat profile together with the phone number and SMS code. It uses the
     * same endpoint as postLoginToWx_One. Here code 500 means the binding failed and the user
     * stays on this screen; codes other than 200 and 500 show no message.
     */
    private void postLoginToWx(HashMap<String, Object> wxmap) {
        Loading(true);
        HttpManager manager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(this);
        RequestParams params = manager.params(API.postLoginbyWx);
        // String.valueOf turns a missing key into the text "null" before fangKong receives it. All
        // eleven profile fields are built the same way.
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
        params.addBodyParameter("Wx_Type", "手机微信登录");

        // Phone and code come from the fields filled in onClick. username is not trimmed on this
        // path.
        params.addBodyParameter("phone", username);
        params.addBodyParameter("register", telcode);
        manager.request(params, new RequestCallBack<NetBean<LoginInfo>>() {
            @Override
            public void onSuccess(NetBean<LoginInfo> result) {
                if (result.getCode() == 200) {
                    // The token is saved only if it is non-empty, but any 200 response still opens
                    // MainActivity and finishes this screen.
                    if (MTextUtils.notEmpty(result.getData().getJwt())) {
                        BaseUtil.getInstance().setToken(
                                result.getData().getJwt()
                        );
                    }
                    ToastUtil.showShort("登录成功");
                    startActivity(new Intent(me, MainActivity.class));
                    me.finish();
                } else if (result.getCode() == 500) {
                    ToastUtil.showShort("绑定失败，请重试");
                }
            }

            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                // onFinished ends the request after either success or error. It turns off the
                // loading indicator that was switched on at the start of this method.
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * SMS-code login without WeChat. It trims the mobile number in place and sends it as U_Code
     * with the code as Register.
     */
    private void postLoginToTel() {
        Loading(true);
        username = username.trim();
        HttpManager manager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(this);
        RequestParams params = manager.params(API.postLoginTel);
        params.addBodyParameter("U_Code", username);
        params.addBodyParameter("Register", telcode);
        manager.request(params, new RequestCallBack<NetBean<LoginInfo>>() {
            @Override
            public void onSuccess(NetBean<LoginInfo> result) {
                if (result.getCode() == 200) {
                    if (MTextUtils.notEmpty(result.getData().getJwt())) {
                        BaseUtil.getInstance().setToken(
                                result.getData().getJwt()
                        );
                    }
                    ToastUtil.showShort("登录成功");
                    startActivity(new Intent(me, MainActivity.class));
                    me.finish();
                } else {
                    // A failed login clears stored user info, so no earlier session remains, and
                    // then shows the server's error message.
                    BaseUtil.getInstance().clearUserInfo();
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * Password login. Both the mobile number and the password are trimmed before they are sent as
     * U_Code and U_Password.
     */
    private void postLogin() {
        Loading(true);
        username = username.trim();
        password = password.trim();
        HttpManager manager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(this);
        RequestParams params = manager.params(API.postLogin);
        params.addBodyParameter("U_Code", username);
        params.addBodyParameter("U_Password", password);
        manager.request(params, new RequestCallBack<NetBean<LoginInfo>>() {
            @Override
            public void onSuccess(NetBean<LoginInfo> result) {
                if (result.getCode() == 200) {
                    if (MTextUtils.notEmpty(result.getData().getJwt())) {
                        BaseUtil.getInstance().setToken(
                                result.getData().getJwt()
                        );
                    }
                    ToastUtil.showShort("登录成功");
                    startActivity(new Intent(me, MainActivity.class));
                    me.finish();
                } else {
                    BaseUtil.getInstance().clearUserInfo();
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * Requests an SMS code. The phone number is encrypted with AES under a fixed key and sent as
     * the Phone parameter. If encryption throws, the stack trace is printed and the request still
     * goes out with encrypt at its initial empty value.
     */
    private void getTelCode() {
        Loading(true);
        String encrypt = "";
        try {
            encrypt = AES.Encrypt(username, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpManager manager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(this);
        RequestParams params = manager.params(API.getTelCode);
        params.addBodyParameter("Phone", encrypt);
        manager.request(params, new RequestCallBack<NetBean<TelCodeInfo>>() {
            @Override
            public void onSuccess(NetBean<TelCodeInfo> result) {
                if (result.getCode() == 200) {
                    // The countdown starts only on 200, so a rejected request leaves the send-code
                    // button ready for another try.
                    TimerSwitch(true);
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * true starts the countdown. false calls onFinish before cancel, so the button gets its
     * finished state and the countdown then stops.
     */
    private void TimerSwitch(boolean bol) {
        if (bol) {
            timeCount.start();
        } else {
            timeCount.onFinish();
            timeCount.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_telcode) {
            // Sending a code reads only the mobile field, untrimmed, and needs it to be non-empty.
            username = et_mobile.getText().toString();
            if (MTextUtils.notEmpty(username)) {
                getTelCode();
            } else {
                ToastUtil.showLong("请先输入手机号");
            }
        } else if (v.getId() == R.id.btn_login) {
            mode = tv_login_switch.getText().toString();
            // The label reads "密码登录", so the screen is in SMS-code mode. The mobile number is
            // checked first and then the code; the first empty one gets a toast and no request is
            // sent.
            if ("密码登录".equals(mode)) {
                telcode = et_telcode.getText().toString();
                username = et_mobile.getText().toString();
                if (MTextUtils.isEmpty(username)) {
                    ToastUtil.showLong("请输入手机号");
                } else if (MTextUtils.isEmpty((telcode))) {
                    ToastUtil.showLong("请输入验证码");
                } else {
                    // A WeChat profile passed in from a 500 response turns this submit into the
                    // binding request.
                    if (wxMap != null) {
                        postLoginToWx(wxMap);
                    } else {
                        postLoginToTel();
                    }
                }
            } else {
                // Password mode ignores wxMap and always runs the plain password login.
                password = et_password.getText().toString();
                username = et_mobile.getText().toString();
                if (MTextUtils.isEmpty(username)) {
                    ToastUtil.showLong("请输入手机号");
                } else if (MTextUtils.isEmpty(password)) {
                    ToastUtil.showLong("请输入密码");
                } else {
                    postLogin();
                }
            }


        }
    }

    /**
     * First WeChat login attempt, sending the profile only. It does not call Loading(true) because
     * authorize already turned loading on, and onFinished turns it off. On 500 the server has no
     * phone bound: it starts a new instance of this activity carrying wxmap and finishes this one,
     * so the next SMS-code submit sends the profile with the phone.
     */
    private void postLoginToWx_One(HashMap<String, Object> wxmap) {
        HttpManager manager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(this);
        RequestParams mParams = manager.params(API.postLoginbyWx);
        mParams.addBodyParameter("country", MTextUtils.fangKong(String.valueOf(wxmap.get("country"))));
        mParams.addBodyParameter("unionid", MTextUtils.fangKong(String.valueOf(wxmap.get("unionid"))));
        mParams.addBodyParameter("province", MTextUtils.fangKong(String.valueOf(wxmap.get("province"))));
        mParams.addBodyParameter("city", MTextUtils.fangKong(String.valueOf(wxmap.get("city"))));
        mParams.addBodyParameter("openid", MTextUtils.fangKong(String.valueOf(wxmap.get("openid"))));
        mParams.addBodyParameter("sex", MTextUtils.fangKong(String.valueOf(wxmap.get("sex"))));
        mParams.addBodyParameter("nickname", MTextUtils.fangKong(String.valueOf(wxmap.get("nickname"))));
        mParams.addBodyParameter("headimgurl", MTextUtils.fangKong(String.valueOf(wxmap.get("headimgurl"))));
        mParams.addBodyParameter("userTags", MTextUtils.fangKong(String.valueOf(wxmap.get("userTags"))));
        mParams.addBodyParameter("language", MTextUtils.fangKong(String.valueOf(wxmap.get("language"))));
        mParams.addBodyParameter("privilege", MTextUtils.fangKong(String.valueOf(wxmap.get("privilege"))));
        mParams.addBodyParameter("Wx_Type", "手机微信登录");

        manager.request(mParams, new RequestCallBack<NetBean<LoginInfo>>() {
            @Override
            public void onSuccess(NetBean<LoginInfo> result) {
                if (result.getCode() == 200) {
                    if (MTextUtils.notEmpty(result.getData().getJwt())) {
                        BaseUtil.getInstance().setToken(
                                result.getData().getJwt()
                        );
                    }
                    ToastUtil.showShort("登录成功");
                    startActivity(new Intent(me, MainActivity.class));
                    me.finish();
                } else if (result.getCode() == 500) {
                    ToastUtil.showShort("尚未绑定手机号，请绑定");
                    Intent intent = new Intent(me, LoginToPhoneActivity.class);
                    intent.putExtra("WxMap", wxmap);
                    startActivity(intent);
                    me.finish();
                }
            }

            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * 授权回调
     */

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only WeChat results are handled. The received map is logged as JSON and passed on
        // unchanged as the profile for the server.
        if (platform.getName().equals(Wechat.NAME)) {
            L.d(GsonUtils.MapToJSON(hashMap));
            postLoginToWx_One(hashMap);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Authorization failed, so loading started in authorize is turned off and a failure toast
        // is shown.
        Loading(false);
        ToastUtil.showShort("授权失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The user cancelled authorization, so loading is turned off and a cancellation toast is
        // shown.
        Loading(false);
        ToastUtil.showShort("授权已取消");
    }
}
