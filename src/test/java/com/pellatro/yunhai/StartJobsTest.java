/*
 * Exercises the app's start-up paths in Robolectric against the test server: launch from the
 * launcher intent through SplashActivity, the first-run terms dialog and its links, session
 * restore from a stored token, the bottom tabs with their sign-in gate, leaving by pressing back
 * twice, and the permission request on the sign-in screen. Screens are chained by reading the
 * intent an activity started from its shadow and then launching it, as waitNext does. Other
 * helpers gather the visible texts and web page URLs to check. Tests share the server and stored
 * preferences, so several set the first-run flag or clear library state first.
 */
package com.pellatro.yunhai;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.baselib.core.LibraryApplication;
import com.pellatro.yunhai.activity.AppWebViewActiviry;
import com.pellatro.yunhai.activity.LoginActivity;
import com.pellatro.yunhai.activity.LoginToPhoneActivity;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.activity.SplashActivity;
import com.pellatro.yunhai.fragment.ChaXunFragment;
import com.pellatro.yunhai.fragment.SheQunFragment;
import com.pellatro.yunhai.fragment.WoFragment;
import com.pellatro.yunhai.fragment.ZhuYeFragment;
import com.pellatro.yunhai.util.BaseUtil;
import com.tencent.imsdk.ImServer;
import com.yanzhenjie.permission.bridge.RequestManager;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J01-J08: start, the privacy terms, session restore, tabs, leaving, permissions. */
public class StartJobsTest extends AppTest {

    @Test
    public void j01_launchLandsOnHomeDiscoverFeed() throws Exception {
        // The launcher intent must name SplashActivity. From there the splash hands on to
        // MainActivity and finishes itself.
        Intent icon = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pellatro.yunhai");
        assertEquals(SplashActivity.class.getName(), icon.getComponent().getClassName());
        Activity splash = launch(SplashActivity.class, icon);
        final MainActivity main = waitNext(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // texts re-reads the whole view tree on each poll, since the feed fills only after the
        // server answers.
        waitFor("discover feed", () -> texts(main).contains("上海到新加坡运价") && texts(main).contains("青岛港今日装船"));
        RecyclerView grid = main.findViewById(R.id.rv_faxianlist);
        assertEquals(3, grid.getAdapter().getItemCount());  // banner row + two posts
        // The banner sits in the grid's first row and fills separately, so its item count is
        // waited for on its own.
        final BGABanner banner = grid.getChildAt(0).findViewById(R.id.shouye_banner);
        waitFor("banner", () -> banner.getItemCount() == 3);
        // guest: the profile fetch is refused and said so
        waitFor("guest toast", () -> "请先登录".equals(toast()));
    }

    @Test
    public void j02_j03_privacyDialogAcceptExitAndTermsPages() throws Exception {
        // No saveFirstEnterApp here, so MainActivity shows the terms dialog as on a first run.
        MainActivity main = launch(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        // J03: both highlighted keywords open the web page screen on the server's pages
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.getText().length(), ClickableSpan.class);
        // The assertions below require links[0] to open the agreement and links[1] the privacy
        // page.
        assertEquals(2, links.length);
        links[0].onClick(tips);
        assertPage(main, "/page/agreement");
        links[1].onClick(tips);
        assertPage(main, "/page/privacy");
        // accept: flag saved, toast, no dialog next start
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("您已同意用户协议和隐私政策", toast());
        assertFalse(BaseUtil.getInstance().isFirstEnterApp());
        // Resets so that a null latest dialog afterwards means the relaunch opened none.
        ShadowDialog.reset();
        launch(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // and from the phone sign-in screen's two links
        LoginToPhoneActivity phone = launch(LoginToPhoneActivity.class);
        tap(phone, R.id.tv_yonghuxieyi);
        assertPage(phone, "/page/agreement");
        tap(phone, R.id.tv_yinsizhengce);
        assertPage(phone, "/page/privacy");
    }

    @Test
    public void j02_privacyDialogExitClosesAndAsksAgain() {
        // Exit finishes the activity but leaves the first-run flag set, so the dialog comes back
        // on the next start, as LoginActivity shows below.
        MainActivity main = launch(MainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
        assertTrue(BaseUtil.getInstance().isFirstEnterApp());
        // the sign-in screen asks the same on first run
        LoginActivity login = launch(LoginActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void j04_sessionRestoredInBackground() throws Exception {
        // Clears the IM session so the login observed later is the one made during restore.
        ImServer.clearSession();
        int uid = signIn("13800000401");
        BaseUtil.getInstance().saveFirstEnterApp();
        BaseUtil.getInstance().setIMSig("sig-expired");  // kept from an earlier session
        LibraryApplication.setToken(null);  // a new process: only the stored token is left
        // Starts through SplashActivity, as from the launcher icon.
        MainActivity main = waitNext(launch(SplashActivity.class), MainActivity.class);
        String accounts = server.store().user(uid).accounts;
        waitFor("IM login", () -> accounts.equals(ImServer.loginUser()));
        assertEquals(uid, BaseUtil.getInstance().getUserInfo().getUid());
        // The expired signature kept in storage must be replaced. A value starting with sig-
        // followed by the user's accounts shows it came from the server.
        assertTrue(BaseUtil.getInstance().getIMSig().startsWith("sig-" + accounts));  // fetched anew
        ImageView avatar = main.findViewById(R.id.iv_touxiang);
        waitFor("avatar", () -> avatar.getDrawable() != null);
        // a token the server no longer knows: stored login dropped, message shown
        BaseUtil.getInstance().setToken("stale");
        launch(MainActivity.class);
        waitFor("stale token toast", () -> "登录已失效，请重新登录".equals(toast()));
        // A refused token also clears the stored login, not only shows the toast.
        assertFalse(BaseUtil.getInstance().isLogin());
    }

    @Test
    public void j06_tabsWithLoginGate() throws Exception {
        // Guest first: each gated tab opens an alert and leaves the home tab checked. The negative
        // button dismisses it, and the positive button leads to LoginActivity.
        BaseUtil.getInstance().saveFirstEnterApp();
        MainActivity main = launch(MainActivity.class);
        for (int tab : new int[]{R.id.rb_chaxun, R.id.rb_shequn, R.id.rb_wo}) {
            ((RadioButton) main.findViewById(tab)).setChecked(true);
            AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请您先登录账号", shadowOf(gate).getMessage().toString());
            assertTrue(((RadioButton) main.findViewById(R.id.rb_shouye)).isChecked());
            // Dismisses the alert so the next tab's alert is the latest one.
            gate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        ((RadioButton) main.findViewById(R.id.rb_wo)).setChecked(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's start of LoginActivity be posted before next reads it.
        idle(50);
        next(main, LoginActivity.class);
        // signed in, each tab opens its screen
        signIn("13800000601");
        // The controller is kept so the same activity can be recreated below.
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        Class<?>[] screens = {ChaXunFragment.class, SheQunFragment.class, WoFragment.class, ZhuYeFragment.class};
        int[] tabs = {R.id.rb_chaxun, R.id.rb_shequn, R.id.rb_wo, R.id.rb_shouye};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            idle(100);
            List<Class<?>> shown = new ArrayList<>();
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) shown.add(f.getClass());
            }
            // Exactly one fragment is visible per tab: the one at the same index in screens.
            assertEquals(Arrays.asList(screens[i]), shown);
        }
        home.recreate();   // e.g. a rotation: the restored tabs are taken over, not added again
        idle(100);
        List<Class<?>> tabsNow = new ArrayList<>();
        for (android.support.v4.app.Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            // Counts only fragments in the main container. Four means the restored tabs were
            // reused, not duplicated.
            if (f.getId() == R.id.fl_main) tabsNow.add(f.getClass());
        }
        assertEquals(4, tabsNow.size());
        assertTrue(tabsNow.containsAll(Arrays.asList(screens)));
    }

    @Test
    public void j07_backTwiceToLeave() {
        // The first back press is consumed with a toast and keeps the activity. The second
        // finishes it and calls System.exit, which is caught below.
        BaseUtil.getInstance().saveFirstEnterApp();
        MainActivity main = launch(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        SecurityManager old = System.getSecurityManager();
        final int[] status = {-1};
        // This manager allows everything except exit, which it records and turns into an exception
        // so the JVM keeps running the tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            main.dispatchKeyEvent(back);
        } catch (SecurityException expected) {
            // System.exit stopped here
        } finally {
            // Restored in finally so that later tests run without the exit hook.
            System.setSecurityManager(old);
        }
        assertTrue(main.isFinishing());
        // status stays -1 if exit is never called; 0 is the code the app passes.
        assertEquals(0, status[0]);
    }

    @Test
    public void j08_permissionsRequestedOnSignInScreen() throws Exception {
        // a request left unanswered by an earlier test blocks the library's one request queue
        java.lang.reflect.Field queue = RequestManager.class.getDeclaredField("sManager");
        queue.setAccessible(true);
        queue.set(null, null);
        BaseUtil.getInstance().saveFirstEnterApp();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);  // only declared screens start
        LoginActivity login = launch(LoginActivity.class);
        final Intent[] request = new Intent[1];
        // The permission library starts its own bridge activity, and its intent is captured from
        // the login screen's shadow.
        waitFor("permission screen", () -> (request[0] = shadowOf(login).getNextStartedActivity()) != null);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);  // the system's own request screen
        // The bridge is built from that intent so it makes the actual permission request, which
        // its shadow records.
        Activity bridge = Robolectric.buildActivity(Class.forName(request[0].getComponent().getClassName())
                .asSubclass(Activity.class), request[0]).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(asked.requestedPermissions));
        // the user grants all: the request screen closes, and the next open asks nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // New int arrays are all zero, which equals PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertTrue(bridge.isFinishing());
        idle(200);
        // Clears the activities started while idling, so the check below sees only what the new
        // LoginActivity starts. With everything granted, it starts none.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertNull(shadowOf(launch(LoginActivity.class)).getNextStartedActivity());
    }

    // ---------------------------------------------------------------------------------------------

    /** Runs the looper until the activity starts its next screen, then launches it. */
    static <T extends Activity> T waitNext(Activity from, Class<T> type) throws Exception {
        // Polls until the activity has started something. The assert then fails the test if that
        // is some other activity than type.
        final Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return launch(type, next[0]);
    }

    /** The web page screen the activity opened shows that page of the server. */
    private static void assertPage(Activity from, String path) {
        // Takes the started web screen and compares its last loaded URL with the server base
        // followed by the path.
        WebView web = next(from, AppWebViewActiviry.class).findViewById(R.id.web_view);
        assertEquals(server.baseUrl() + path, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Collects the text of every TextView under the window in tree order. Unlike printTexts in
     * Start, hidden and empty texts are included.
     */
    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first walk: a view's own text is added before those of its children.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
