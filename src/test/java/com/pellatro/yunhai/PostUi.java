package com.pellatro.yunhai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubserver.Store;
import stubserver.StubServer;

/** Finding what a screen shows, and publishing posts on the stand-in server as another user would. */
final class PostUi {
    private PostUi() {
    }

    /** The texts of the visible text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The child of the list whose texts include text, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    static Store.Post post(StubServer server, String title) {
        for (Store.Post p : server.store().posts()) if (p.title.equals(title)) return p;
        throw new AssertionError("no post " + title);
    }

    static boolean follows(StubServer server, int from, int to) {
        for (Store.Follow f : server.store().follows()) if (f.from == from && f.to == to) return true;
        return false;
    }

    /** Publishes an image post with two images (or a video post with a cover) by multipart form; returns the reply. */
    static JsonObject publish(StubServer server, String token, String title, int type, boolean video) throws IOException {
        String b = "----yunhai" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/postReleaseInfomation_"
                + (video ? "video" : "image")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.setRequestProperty("token", token);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        part(body, b, "RI_Titel", null, title);
        part(body, b, "RI_Note", null, title + "的内容");
        part(body, b, "RI_Type", null, String.valueOf(type));
        if (video) {
            part(body, b, "RIM_Address", "v.mp4", "video of " + title);
            part(body, b, "RI_Image", "cover.png", "cover of " + title);
        } else {
            part(body, b, "Image_0", "a.png", "first image of " + title);
            part(body, b, "Image_1", "b.png", "second image of " + title);
        }
        body.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = c.getOutputStream()) {
            body.writeTo(out);
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    private static void part(ByteArrayOutputStream body, String b, String name, String file, String value) throws IOException {
        String head = "--" + b + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (file == null ? "" : "; filename=\"" + file + "\"\r\nContent-Type: application/octet-stream") + "\r\n\r\n";
        body.write(head.getBytes(StandardCharsets.UTF_8));
        body.write(value.getBytes(StandardCharsets.UTF_8));
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the screen's loading dialog is showing. */
    static boolean loading(android.app.Activity screen) throws Exception {
        java.lang.reflect.Field f = com.pellatro.yunhai.base.BaseActivity.class.getDeclaredField("dialog");
        f.setAccessible(true);
        android.app.Dialog d = (android.app.Dialog) f.get(screen);
        return d != null && d.isShowing();
    }
}
