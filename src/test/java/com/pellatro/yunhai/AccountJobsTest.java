/*
 * End-to-end tests of the app's account flows, driving its real sign-in, binding, settings and
 * main screens against the test server that AppTest starts. Each test seeds server state with
 * direct post calls, taps and types on launched screens, and waits on toasts or login state,
 * because replies come back asynchronously over HTTP. Afterwards it checks the server's store and
 * confirms through getUserInfo that the token the app kept belongs to the expected user. The
 * helpers wechat, sendCode, wrong and assertSignedInAs are shared by the tests, and sendCode
 * leaves the send button's countdown running.
 */
package com.pellatro.yunhai;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellatro.yunhai.activity.LoginActivity;
import com.pellatro.yunhai.activity.LoginToPhoneActivity;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.SettingActivity;
import com.pellatro.yunhai.util.BaseUtil;
import com.tencent.imsdk.ImServer;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J09-J15: WeChat sign-in and binding, SMS codes, phone sign-in, password sign-in, sign-out. */
public class AccountJobsTest extends AppTest {

    @Before
    public void notFirstRun() {
        BaseUtil.getInstance().saveFirstEnterApp();
    }

    @Test
    public void j09_signInWithBoundWechat() throws Exception {
        wechat("u-j09");
        // the WeChat identity was bound to a phone before
        post("getTelCode", "Phone=" + enc(com.example.baselib.net.AES.Encrypt("13800000901", "YOUR_AES_KEY_16B")), null);
        // openid is "o-" plus the unionid, matching what wechat set for the app's sign-in.
        post("postLoginbyWx", "unionid=u-j09&openid=o-u-j09&phone=13800000901&register="
                + server.lastSmsCode("13800000901"), null);
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.rl_loginofwx);
        waitFor("signed in", () -> "登录成功".equals(toast()));
        next(login, MainActivity.class);
        // Starting the main screen also finishes the login screen.
        assertTrue(login.isFinishing());
        assertSignedInAs("13800000901");
        // the same from the WeChat icon of the phone sign-in screen
        BaseUtil.getInstance().clearUserInfo();
        LoginToPhoneActivity phone = launch(LoginToPhoneActivity.class);
        tap(phone, R.id.iv_weixindenglu);
        waitFor("signed in", () -> BaseUtil.getInstance().isLogin());
        next(phone, MainActivity.class);
        assertTrue(phone.isFinishing());
        assertSignedInAs("13800000901");
    }

    @Test
    public void j10_bindPhoneToNewWechat() throws Exception {
        wechat("u-j10");
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.rl_loginofwx);
        // This unionid was never bound, so sign-in asks for a phone.
        waitFor("bind prompt", () -> "尚未绑定手机号，请绑定".equals(toast()));
        LoginToPhoneActivity bind = next(login, LoginToPhoneActivity.class);
        type(bind, R.id.et_mobile, "13800001001");
        String code = sendCode(bind, "13800001001");
        type(bind, R.id.et_telcode, wrong(code));
        tap(bind, R.id.btn_login);
        waitFor("bind refused", () -> "绑定失败，请重试".equals(toast()));
        // A refused bind must leave no account for the phone.
        assertNull(server.store().userWithPhone("13800001001"));
        tap(bind, R.id.btn_send_telcode);  // the refused code is spent; the countdown is over on a real phone
        // Waits until the server has issued a code different from the refused one.
        waitFor("new code", () -> !code.equals(server.lastSmsCode("13800001001")));
        type(bind, R.id.et_telcode, server.lastSmsCode("13800001001"));
        tap(bind, R.id.btn_login);
        waitFor("signed in", () -> "登录成功".equals(toast()));
        next(bind, MainActivity.class);
        Store.User u = assertSignedInAs("13800001001");
        // The new account takes the WeChat unionid and the nickname set by wechat.
        assertEquals("u-j10", u.unionid);
        assertEquals("船长u-j10", u.name);
        // from the phone sign-in screen's WeChat icon: the same prompt, a binding screen in its place
        wechat("u-j10b");
        LoginToPhoneActivity phone = launch(LoginToPhoneActivity.class);
        tap(phone, R.id.iv_weixindenglu);
        waitFor("bind prompt", () -> "尚未绑定手机号，请绑定".equals(toast()));
        // The binding screen is another LoginToPhoneActivity that carries the WeChat ids in a
        // serializable Map extra "WxMap".
        assertEquals("u-j10b", ((java.util.Map<?, ?>) next(phone, LoginToPhoneActivity.class).getIntent()
                .getSerializableExtra("WxMap")).get("unionid"));
        assertTrue(phone.isFinishing());
    }

    @Test
    public void j11_smsCodeWithCountdown() throws Exception {
        LoginToPhoneActivity phone = launch(LoginToPhoneActivity.class);
        tap(phone, R.id.btn_send_telcode);
        // With an empty phone field the check is local, so the toast is there at once.
        assertEquals("请先输入手机号", toast());
        type(phone, R.id.et_mobile, "1380000");
        tap(phone, R.id.btn_send_telcode);
        waitFor("refused", () -> "请输入正确的手机号".equals(toast()));
        // The label is unchanged, so no countdown started for the rejected number.
        assertEquals("获取验证码", ((TextView) phone.findViewById(R.id.btn_send_telcode)).getText().toString());
        type(phone, R.id.et_mobile, "13800001101");
        sendCode(phone, "13800001101");
        Button send = phone.findViewById(R.id.btn_send_telcode);
        // The label reads like "59s"; right after sending it must be 58 to 60.
        int left = Integer.parseInt(send.getText().toString().replace("s", ""));
        assertTrue(left >= 58 && left <= 60);
        // idleFor advances the looper's clock by 30 s and runs the countdown ticks that fall due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        int now = Integer.parseInt(send.getText().toString().replace("s", ""));
        // one tick either way, as the clock stood between ticks when left was read
        assertTrue(send.getText() + " 30 s after " + left + "s", now == left - 30 || now == left - 31);
        assertFalse(send.isEnabled());
        // 31 more seconds take the countdown past its end, so the label resets and the button
        // works again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void j12_signInOrUpWithPhoneAndSmsCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.rl_loginofmobile);
        LoginToPhoneActivity phone = next(login, LoginToPhoneActivity.class);
        // The login button stays disabled until a phone number is typed.
        assertFalse(phone.findViewById(R.id.btn_login).isEnabled());  // no phone yet
        type(phone, R.id.et_mobile, "13800001201");
        assertTrue(phone.findViewById(R.id.btn_login).isEnabled());
        tap(phone, R.id.btn_login);
        // Without a code the refusal is local and immediate.
        assertEquals("请输入验证码", toast());
        String code = sendCode(phone, "13800001201");
        type(phone, R.id.et_telcode, wrong(code));
        tap(phone, R.id.btn_login);
        waitFor("refused", () -> "验证码错误或已过期".equals(toast()));
        // A wrong code must leave the app signed out.
        assertFalse(BaseUtil.getInstance().isLogin());
        type(phone, R.id.et_telcode, code);
        tap(phone, R.id.btn_login);
        waitFor("signed in", () -> "登录成功".equals(toast()));
        next(phone, MainActivity.class);
        assertTrue(phone.isFinishing());
        assertSignedInAs("13800001201");  // a new account
    }

    @Test
    public void j13_j14_signInWithPassword() throws Exception {
        // signIn stores the token, which then authorizes setting the password directly on the
        // server.
        signIn("13800001301");
        String token = BaseUtil.getInstance().getToken();
        post("postSetPassword", "Password=pw1301&AgainPassword=pw1301", token);
        BaseUtil.getInstance().clearUserInfo();
        LoginToPhoneActivity phone = launch(LoginToPhoneActivity.class);
        TextView title = phone.findViewById(R.id.tv_login_title), toggle = phone.findViewById(R.id.tv_login_switch);
        assertEquals("手机号登录", title.getText().toString());
        tap(phone, R.id.tv_login_switch);  // J14: to password mode and back
        assertEquals("密码登录", title.getText().toString());
        assertEquals("手机号登录", toggle.getText().toString());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.et_password).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.et_telcode).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.btn_send_telcode).getVisibility());
        tap(phone, R.id.tv_login_switch);
        assertEquals("手机号登录", title.getText().toString());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.et_telcode).getVisibility());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.btn_send_telcode).getVisibility());
        // A third tap leaves the screen in password mode for the sign-in below.
        tap(phone, R.id.tv_login_switch);
        type(phone, R.id.et_mobile, "13800001301");
        tap(phone, R.id.btn_login);
        // With no password typed the refusal is immediate.
        assertEquals("请输入密码", toast());
        type(phone, R.id.et_password, "pw0000");
        tap(phone, R.id.btn_login);
        waitFor("refused", () -> "手机号或密码错误".equals(toast()));
        type(phone, R.id.et_password, " pw1301 ");  // trimmed
        tap(phone, R.id.btn_login);
        waitFor("signed in", () -> "登录成功".equals(toast()));
        next(phone, MainActivity.class);
        assertSignedInAs("13800001301");
    }

    @Test
    public void j15_signOut() throws Exception {
        // The IM session is cleared so loginUser reflects only this test.
        ImServer.clearSession();
        // signIn stores the token before the main screen starts, so it starts signed in.
        int uid = signIn("13800001501");
        MainActivity main = launch(MainActivity.class);
        // The IM login user must equal the store user's accounts value.
        waitFor("IM login", () -> server.store().user(uid).accounts.equals(ImServer.loginUser()));
        ((RadioButton) main.findViewById(R.id.rb_wo)).setChecked(true);
        // Lets the work posted by the tab switch run before the settings icon is tapped.
        idle(200);
        tap(main, R.id.iv_shezhi);
        SettingActivity settings = next(main, SettingActivity.class);
        tap(settings, R.id.tv_logout);
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(BaseUtil.getInstance().isLogin());
        // Signing out empties the stored IM signature.
        assertEquals("", BaseUtil.getInstance().getIMSig());
        waitFor("IM logout", () -> ImServer.loginUser() == null);
    }

    // ---------------------------------------------------------------------------------------------

    /** The stand-in WeChat account the next sign-in answers with. */
    private static void wechat(String unionid) {
        // System properties are process-wide, so each call replaces the previous identity.
        System.setProperty("wechat.unionid", unionid);
        System.setProperty("wechat.openid", "o-" + unionid);
        System.setProperty("wechat.nickname", "船长" + unionid);
    }

    /** Taps the send-code button and returns the code the server sent; the countdown runs. */
    private static String sendCode(Activity screen, String phone) throws Exception {
        // The previous code is kept so that only a newly issued code ends the wait; if there was
        // none, any code does.
        String before = server.lastSmsCode(phone);
        tap(screen, R.id.btn_send_telcode);
        waitFor("SMS code", () -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(before));
        TextView send = screen.findViewById(R.id.btn_send_telcode);
        // The countdown has started once the button is disabled and shows seconds such as "60s".
        waitFor("countdown", () -> !send.isEnabled() && send.getText().toString().matches("\\d+s"));
        return server.lastSmsCode(phone);
    }

    private static String wrong(String code) {
        // Returns a six-digit code that differs from the given one: "000000" gives "111111",
        // anything else gives "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    /** The app keeps a token the server issued to the user with that phone. */
    private static Store.User assertSignedInAs(String phone) throws Exception {
        Store.User u = server.store().userWithPhone(phone);
        assertNotNull(u);
        assertTrue(BaseUtil.getInstance().isLogin());
        // The server decides whose token the app holds: Data.Uid in its reply must equal the
        // stored user's uid.
        assertEquals(u.uid, post("getUserInfo", "", BaseUtil.getInstance().getToken())
                .getAsJsonObject("Data").get("Uid").getAsInt());
        return u;
    }
}
