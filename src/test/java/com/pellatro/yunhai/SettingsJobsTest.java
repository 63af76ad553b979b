/*
 * Drives the settings screens end to end against the test server: each test signs in a fresh phone
 * number, moves between activities with the shared launch, tap and next helpers, and checks the
 * outcome through toasts, whether a screen finishes, and the server's own records. Password tests
 * prove the result by logging in through postLogin with the expected password. The push test reads
 * the user's saved push array straight from the server store. The before-hook marks the first run
 * as done, so screens open as on a later run without the first-run terms dialog.
 */
package com.pellatro.yunhai;

import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.SettingActivity;
import com.pellatro.yunhai.activity.Setting_ChuShiMiMaActivity;
import com.pellatro.yunhai.activity.Setting_MiMaYanZhengActivity;
import com.pellatro.yunhai.activity.Setting_ShenFenYanZhengActivity;
import com.pellatro.yunhai.activity.Setting_ShouJiYanZhengActivity;
import com.pellatro.yunhai.activity.Setting_TongZhiActivity;
import com.pellatro.yunhai.activity.Setting_ZhangHaoAnQuanActivity;
import com.pellatro.yunhai.util.BaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs J74-J78: the settings screens, passwords and push-notification switches. */
public class SettingsJobsTest extends AppTest {

    /**
     * Runs before each test so that MainActivity and the sign-in screen skip the first-run terms
     * dialog that the start tests click through.
     */
    @Before
    public void notFirstRun() {
        BaseUtil.getInstance().saveFirstEnterApp();
    }

    /**
     * Checks navigation only. The screen the password row leads to depends on whether the cached
     * profile has a password, so the row is visited once before and once after one is set.
     */
    @Test
    public void j74_settingsScreens() throws Exception {
        signIn("13800007401");
        SettingActivity settings = openSettings();
        tap(settings, R.id.tv_zhanghaoyuanquan);
        Setting_ZhangHaoAnQuanActivity security = next(settings, Setting_ZhangHaoAnQuanActivity.class);
        tap(security, R.id.ll_xiugaimima);  // no password yet: straight to setting one
        next(security, Setting_ChuShiMiMaActivity.class);
        // Sets the password through the API with the signed-in token rather than through the
        // screen, so only the choice of branch is under test here.
        post("postSetPassword", "Password=a1&AgainPassword=a1", BaseUtil.getInstance().getToken());
        settings = openSettings();  // profile reloaded: now has a password
        tap(settings, R.id.tv_zhanghaoyuanquan);
        security = next(settings, Setting_ZhangHaoAnQuanActivity.class);
        tap(security, R.id.ll_xiugaimima);
        // With a password, the same row leads to the identity check, which offers two ways on: an
        // SMS code or the old password.
        Setting_ShenFenYanZhengActivity verify = next(security, Setting_ShenFenYanZhengActivity.class);
        tap(verify, R.id.ll_shoujihaoyanzheng);
        next(verify, Setting_ShouJiYanZhengActivity.class);
        // The verify instance stays usable after it started the SMS screen, so both of its rows
        // are checked from the same instance.
        tap(verify, R.id.ll_mimayanzheng);
        next(verify, Setting_MiMaYanZhengActivity.class);
        // Uses the settings instance opened after the password was set to reach the notification
        // screen.
        tap(settings, R.id.tv_tongzhishezhi);
        next(settings, Setting_TongZhiActivity.class);
    }

    /**
     * The toasts follow the order in which the screen checks its fields: first password empty,
     * then confirmation empty, then the two differ. The mismatch and success toasts are polled
     * with waitFor rather than read at once.
     */
    @Test
    public void j75_setFirstPassword() throws Exception {
        signIn("13800007501");
        Setting_ChuShiMiMaActivity set = launch(Setting_ChuShiMiMaActivity.class);
        tap(set, R.id.tv_wancheng);
        assertEquals("请输入密码", toast());
        type(set, R.id.et_shurumima, "pw7501");
        tap(set, R.id.tv_wancheng);
        assertEquals("请再次输入密码", toast());
        type(set, R.id.et_zaicishurumima, "pw7502");
        tap(set, R.id.tv_wancheng);
        waitFor("mismatch", () -> "两次输入的密码不一致".equals(toast()));
        // A mismatch keeps the screen open, so only the confirmation field is retyped below.
        assertFalse(set.isFinishing());
        type(set, R.id.et_zaicishurumima, "pw7501");
        tap(set, R.id.tv_wancheng);
        waitFor("set", () -> "密码设置成功".equals(toast()));
        assertTrue(set.isFinishing());
        // The proof is a real login with the new password, not the toast alone.
        assertPassword("13800007501", "pw7501");
    }

    @Test
    public void j76_changePasswordAfterSmsCode() throws Exception {
        // Covers the SMS branch. The phone number shown and the code sent come from the profile
        // that MainActivity caches, so that launch and its wait must come before the identity
        // screen opens.
        signIn("13800007601");
        post("postSetPassword", "Password=old&AgainPassword=old", BaseUtil.getInstance().getToken());
        launch(MainActivity.class);  // the profile (with the phone) is cached on start
        waitFor("profile", () -> "13800007601".equals(BaseUtil.getInstance().getUserInfo().getCode()));
        Setting_ShenFenYanZhengActivity verify = launch(Setting_ShenFenYanZhengActivity.class);
        tap(verify, R.id.ll_shoujihaoyanzheng);
        Setting_ShouJiYanZhengActivity sms = next(verify, Setting_ShouJiYanZhengActivity.class);
        // The number is shown with a +86 prefix and a space before it.
        assertEquals("+86 13800007601", ((TextView) sms.findViewById(R.id.tv_shoujihao)).getText().toString());
        tap(sms, R.id.tv_xiayibu);
        assertEquals("请输入验证码", toast());
        // Keeps the code sent during sign-in, so the wait below can tell when the send button has
        // issued a newer one.
        String signInCode = server.lastSmsCode("13800007601");
        tap(sms, R.id.btn_send_telcode);
        waitFor("SMS code", () -> !signInCode.equals(server.lastSmsCode("13800007601")));
        TextView send = sms.findViewById(R.id.btn_send_telcode);
        // After sending, the button is disabled and shows digits followed by s; a text such as 59s
        // matches.
        waitFor("countdown", () -> !send.isEnabled() && send.getText().toString().matches("\\d+s"));
        type(sms, R.id.et_yanzhengma, server.lastSmsCode("13800007601"));
        tap(sms, R.id.tv_xiayibu);
        // The correct code leads to the same password screen as a first password, but here its
        // success toast reports a change instead.
        Setting_ChuShiMiMaActivity set = next(sms, Setting_ChuShiMiMaActivity.class);
        type(set, R.id.et_shurumima, "new7601");
        type(set, R.id.et_zaicishurumima, "new7601");
        tap(set, R.id.tv_wancheng);
        waitFor("changed", () -> "密码修改成功".equals(toast()));
        assertTrue(set.isFinishing());
        assertPassword("13800007601", "new7601");
    }

    @Test
    public void j77_changePasswordWithOldOne() throws Exception {
        // Fields are checked in the order old, new, repeat. The wrong old password is caught only
        // once all three are filled, and it is polled with waitFor like the final result.
        signIn("13800007701");
        post("postSetPassword", "Password=old7701&AgainPassword=old7701", BaseUtil.getInstance().getToken());
        Setting_MiMaYanZhengActivity change = launch(Setting_MiMaYanZhengActivity.class);
        tap(change, R.id.tv_wancheng);
        assertEquals("请输入原始密码", toast());
        type(change, R.id.et_shurumima_old, "bad");
        tap(change, R.id.tv_wancheng);
        assertEquals("请输入新密码", toast());
        type(change, R.id.et_shurumima, "new7701");
        tap(change, R.id.tv_wancheng);
        assertEquals("请再次输入新密码", toast());
        type(change, R.id.et_zaicishurumima, "new7701");
        tap(change, R.id.tv_wancheng);
        waitFor("wrong old password", () -> "原密码错误".equals(toast()));
        // A wrong old password leaves the screen open with the new fields still filled, so only
        // the old field is retyped.
        assertFalse(change.isFinishing());
        type(change, R.id.et_shurumima_old, "old7701");
        tap(change, R.id.tv_wancheng);
        waitFor("changed", () -> "密码修改成功".equals(toast()));
        assertTrue(change.isFinishing());
        assertPassword("13800007701", "new7701");
    }

    @Test
    public void j78_pushSwitchesLoadedAndSavedOnLeaving() throws Exception {
        // Seeds two push flags off on the server, opens the notification screen, flips three
        // switches and leaves, then checks the saved array. It then repeats with a token the
        // server refuses.
        int uid = signIn("13800007801");
        post("postUserPushSetting", "PraiseCollection=0&Comment=0", BaseUtil.getInstance().getToken());
        ActivityController<Setting_TongZhiActivity> c = Robolectric.buildActivity(Setting_TongZhiActivity.class).setup();
        Setting_TongZhiActivity push = c.get();
        Switch praise = push.findViewById(R.id.sw_zan_shoucang), follow = push.findViewById(R.id.sw_xinzengguanzhu);
        Switch comment = push.findViewById(R.id.sw_pinglun), booking = push.findViewById(R.id.sw_dingcangtongzhi);
        // Praise and comment are off as seeded. Follow, never seeded, loads as on, which shows the
        // switch states come from the server.
        waitFor("loaded", () -> !praise.isChecked() && !comment.isChecked() && follow.isChecked());
        praise.performClick();
        follow.performClick();
        booking.performClick();
        tap(push, R.id.iv_back);
        // Saving happens on leaving. Trace: praise was seeded 0 and clicked to 1, comment stays 0,
        // follow and booking start on and are clicked to 0, and the other four stay 1.
        c.pause().stop().destroy();
        // PraiseCollection, NewAccounts, Comment, ConnectMe, SendMessage, AccountRelease, RecommendRelease, ShippingSpace
        waitFor("saved", () -> Arrays.equals(new int[]{1, 0, 0, 1, 1, 1, 1, 0}, server.store().user(uid).push));
        // a refused load is said, and nothing is saved on leaving
        BaseUtil.getInstance().setToken("stale");
        // Second round: the load is refused, so the screen must not save on leaving even though a
        // switch has been flipped.
        c = Robolectric.buildActivity(Setting_TongZhiActivity.class).setup();
        waitFor("refused", () -> "登录已失效，请重新登录".equals(toast()));
        c.get().<Switch>findViewById(R.id.sw_aite).performClick();
        c.pause().stop().destroy();
        // There is no state change to wait for, so a fixed idle gives any save time to reach the
        // server before the array is compared unchanged.
        idle(300);
        assertArrayEquals(new int[]{1, 0, 0, 1, 1, 1, 1, 0}, server.store().user(uid).push);
    }

    // ---------------------------------------------------------------------------------------------

    /** 我 tab, then the settings icon, as the user reaches settings. */
    private static SettingActivity openSettings() throws Exception {
        // Waits until MainActivity has cached the profile, shown by a nonzero uid, before the
        // settings screens read it.
        MainActivity main = launch(MainActivity.class);
        waitFor("profile", () -> BaseUtil.getInstance().getUserInfo().getUid() != 0);
        ((RadioButton) main.findViewById(R.id.rb_wo)).setChecked(true);
        // Lets the tab switch settle before the icon in the shown tab is tapped.
        idle(200);
        tap(main, R.id.iv_shezhi);
        return next(main, SettingActivity.class);
    }

    private static void assertPassword(String phone, String password) throws Exception {
        // Logs in with no token. Code 200 means the server accepts this phone and password pair.
        assertEquals(200, post("postLogin", "U_Code=" + phone + "&U_Password=" + password, null).get("Code").getAsInt());
    }
}
