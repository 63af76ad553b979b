/*
 * Shared helpers for Robolectric tests that drive the home screen's profile tab, read texts and
 * image colours off views, push a generated image through the image picker and post multipart
 * forms straight to the stub server. openMe launches the home screen and stores it in the static
 * home field, which wo reads, so openMe must run before wo or anything that uses it. pick stages a
 * file in the media store, walks the picker activity by its view tags and hands its result back to
 * the calling activity. multipart builds the request body by hand and asserts the reply's Code
 * before returning it.
 */
package com.pellatro.yunhai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellatro.yunhai.activity.MainActivity;
import com.pellatro.yunhai.fragment.WoFragment;
import com.pellatro.yunhai.util.BaseUtil;
import com.ypx.imagepicker.activity.MultiImagePickerActivity;
import com.ypx.imagepicker.adapter.PickerItemAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the profile and card job tests share: the 我 tab, screen texts, picking an image, multipart calls. */
public abstract class ProfileTestKit extends AppTest {
    /**
     * Set by openMe and read by wo. It is static, so every subclass test shares it and each openMe
     * call replaces it.
     */
    protected static ActivityController<MainActivity> home;

    /** Moves the clock past the repeat-tap guard's window, as a user's pause between taps would. */
    protected static void clearFastClick() {
        // Advancing the main looper's clock by one second also runs every task that falls due in
        // that second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Signs the users in, the last one staying signed in; returns their tokens in order. */
    protected static String[] tokens(String... phones) throws Exception {
        // Each signIn replaces the current login, so the token is read straight after it. With two
        // phones the array holds both tokens, but only the second user remains signed in.
        String[] t = new String[phones.length];
        for (int i = 0; i < phones.length; i++) {
            signIn(phones[i]);
            t[i] = BaseUtil.getInstance().getToken();
        }
        return t;
    }

    /** Starts the home screen and taps the 我 tab; returns the tab's view once the profile is shown. */
    protected static View openMe() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) home.get().findViewById(R.id.rb_wo)).setChecked(true);
        // Polls until the fragment's view exists and the account line carries its prefix, which
        // happens only once profile data has been bound, not merely when the tab is laid out.
        waitFor("my profile", () -> wo() != null && text(wo(), R.id.tv_zhanghao).startsWith("海运岛号:"));
        return wo();
    }

    /**
     * Scans the fragments attached to home's support fragment manager and returns the first
     * WoFragment's view. It returns null before such a fragment is attached, and openMe's wait
     * tolerates that.
     */
    protected static View wo() {
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof WoFragment) {
                return f.getView();
            }
        }
        return null;
    }

    protected static String text(Activity a, int id) {
        // Searching from the decor view covers every view in the activity's window.
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All visible texts under view, each followed by "|". */
    protected static String texts(View view) {
        // A view that is not VISIBLE contributes nothing and its children are never visited, so
        // whole hidden subtrees drop out.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Depth-first, with a parent's own text before its children's. For example, a visible
        // layout holding TextViews "A" and "B" gives "A|B|".
        String s = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += texts(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }

    /** The colour at the middle of the picture an image view shows, or -1 while it shows none. */
    protected static int shown(Activity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        // The mask drops alpha, so an opaque pixel 0xFF336699 gives 0x336699. Masked values are
        // never negative, so -1 cannot be mistaken for a colour.
        return b == null ? -1 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff;
    }

    /** A 40x30 PNG of one colour. */
    protected static byte[] png(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // Index i maps to column i % 40 and row i / 40. For example, i = 41 sets pixel (1, 1), and
        // the loop covers all 1200 pixels.
        for (int i = 0; i < 40 * 30; i++) {
            img.setRGB(i % 40, i / 40, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Puts the image in the media store, taps the view that opens the picker, picks the image and completes. */
    protected static void pick(Activity from, int id, byte[] image) throws Exception {
        // nanoTime makes each staged file name distinct, so repeated picks in one test never
        // overwrite each other's rows.
        File file = addMedia("pick" + System.nanoTime() + ".png", "image/png", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Files.write(file.toPath(), image);
        // Granted before the tap so the picker can list the media store without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(from, id);
        idle(100);
        // Peeking leaves the start queued for next to launch the picker. The request intent is
        // kept so the result can later be delivered against it.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        MultiImagePickerActivity picker = next(from, MultiImagePickerActivity.class);
        View root = picker.findViewById(android.R.id.content);
        RecyclerView grid = root.findViewWithTag("picker_grid");
        PickerItemAdapter items = (PickerItemAdapter) grid.getAdapter();
        // Waits until the grid holds more than one item and a child is bound for every item. The
        // loop below starts at index 1, so the item at position 0 is never compared.
        waitFor("picker grid", () -> items.getItemCount() > 1 && grid.getChildCount() == items.getItemCount());
        // Clicks every child whose item path equals the staged file. Child index and adapter
        // position line up only because the wait ensured that all items are laid out.
        for (int i = 1; i < grid.getChildCount(); i++) {
            if (items.getItem(i).path.equals(file.getPath())) {
                grid.getChildAt(i).performClick();
            }
        }
        ((View) root.findViewWithTag("picker_complete")).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and data to the caller as if the picker had returned
        // normally.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Posts a multipart form (name, value pairs) and PNG files (part name, bytes pairs) as a user; expects Code 200. */
    protected static JsonObject multipart(String endpoint, String token, String[] form, Object... files) throws Exception {
        // A fresh boundary per call, so no two requests share one.
        String b = "----part" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Form and files are read as one run of name/value pairs, stepping by two. With two form
        // entries and two file entries, i = 0 writes the text part and i = 2 writes the file from
        // files[0] and files[1].
        for (int i = 0; i < form.length + files.length; i += 2) {
            boolean file = i >= form.length;
            Object name = file ? files[i - form.length] : form[i];
            // File parts add a filename of name plus ".png" and an image/png content type. Text
            // parts carry only the name.
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                    + (file ? "; filename=\"" + name + ".png\"\r\nContent-Type: image/png" : "") + "\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            body.write(file ? (byte[]) files[i - form.length + 1] : form[i + 1].getBytes(StandardCharsets.UTF_8));
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The boundary followed by two dashes closes the multipart body.
        body.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        // The "\A" delimiter makes next return the whole stream as one token. getInputStream
        // throws on an HTTP error status, so such replies fail before the Code check.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
            // The whole reply is the assertion message, so a failure shows what the server said.
            assertEquals(reply.toString(), 200, reply.get("Code").getAsInt());
            return reply;
        }
    }
}
