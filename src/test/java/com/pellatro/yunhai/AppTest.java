package com.pellatro.yunhai;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.example.baselib.net.AES;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.util.BaseUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's job tests: a stand-in server per test class, the app pointed at it, and the
 * waiting and signing-in that every job test needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("yunhai.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        new API().setAllIP(server.baseUrl());
        BaseUtil.getInstance().clearUserInfo();
        // The repeat-tap guard keeps the last tap in static fields, while the clock starts over in each test.
        FastClickUtil.isFastClickActivity(AppTest.class.getName());
    }

    /** Runs the main looper, with its clock, for about millis of real time. */
    protected static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started, launched as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null && intent.getComponent() != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return launch(type, intent);
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Whether the screen's loading dialog is showing. */
    protected static boolean loading(Activity screen) throws Exception {
        java.lang.reflect.Field f = com.pellatro.yunhai.base.BaseActivity.class.getDeclaredField("dialog");
        f.setAccessible(true);
        android.app.Dialog d = (android.app.Dialog) f.get(screen);
        return d != null && d.isShowing();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Signs a user in on the stand-in server by phone and SMS code (creating the account on first
     * use) and keeps the token the way the app's login does. Returns the user's id.
     */
    protected static int signIn(String phone) throws Exception {
        post("getTelCode", "Phone=" + enc(AES.Encrypt(phone, "YOUR_AES_KEY_16B")), null);
        JsonObject login = post("postLoginTel", "U_Code=" + phone + "&Register=" + server.lastSmsCode(phone), null);
        String token = login.getAsJsonObject("Data").get("Jwt").getAsString();
        BaseUtil.getInstance().setToken(token);
        return server.store().userWithPhone(phone).uid;
    }

    /** Calls an endpoint of the stand-in server directly, as another user or client would. */
    protected static JsonObject post(String endpoint, String form, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.hasNext() ? s.next() : "").getAsJsonObject();
        }
    }

    /** A file in the device's media store (images or videos table): its row, and the empty file at the row's path. */
    protected static File addMedia(String name, String mime, Uri table) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = resolver.query(resolver.insert(table, v), new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            File f = new File(c.getString(0));
            f.getParentFile().mkdirs();
            f.createNewFile();
            return f;
        }
    }

    protected static String enc(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
