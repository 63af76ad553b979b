/*
 * Test helpers that read what a view tree shows and seed the server's store over HTTP. `texts`
 * walks a tree depth-first, and `row` uses it to pick a list child by exact text. `post` and
 * `follows` scan the server's store. `publish` builds a multipart body by hand and sends it with
 * the token header, failing the test unless the reply contains `"Code":200`.
 */
package com.pellatro.yunhai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
    /**
     * Static helpers only, so there are no instances.
     */
    private PostUi() {
    }

    /** The texts of the visible text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view prunes its whole subtree, so visible children of an invisible group are
        // never collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so blank labels never appear in the result.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The child of the list whose texts include text, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches a whole text of one view, not a substring; the first matching child wins.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    static Store.Post post(StubServer server, String title) {
        // Returns the first post with exactly this title and fails the test if there is none.
        for (Store.Post p : server.store().posts()) if (p.title.equals(title)) return p;
        throw new AssertionError("no post " + title);
    }

    static boolean follows(StubServer server, int from, int to) {
        // Direction matters: only a from→to pair counts, not to→from.
        for (Store.Follow f : server.store().follows()) if (f.from == from && f.to == to) return true;
        return false;
    }

    /** Publishes, as the token's user, an image post with two images or a video post with its cover. */
    static void publish(StubServer server, String token, String title, int type, boolean video) throws IOException {
        // The boundary includes `nanoTime` to differ per call, and `part` is the opening reused
        // for every form field.
        String b = "yunhai" + System.nanoTime(), part = "--" + b + "\r\nContent-Disposition: form-data; name=\"";
        StringBuilder body = new StringBuilder();
        String[][] fields = {{"RI_Titel", title}, {"RI_Note", title + "的内容"}, {"RI_Type", String.valueOf(type)}};
        for (String[] f : fields) body.append(part).append(f[0]).append("\"\r\n\r\n").append(f[1]).append("\r\n");
        // Flat pairs of field name and file name, read two at a time by the loop below.
        String[] files = video ? new String[]{"RIM_Address", "v.mp4", "RI_Image", "cover.png"} : new String[]{"Image_0", "a.png", "Image_1", "b.png"};
        for (int i = 0; i < files.length; i += 2) {
            // Each file part's body is just the title text, with no per-part content type.
            body.append(part).append(files[i]).append("\"; filename=\"").append(files[i + 1]).append("\"\r\n\r\n").append(title).append("\r\n");
        }
        // The closing boundary ends with an extra "--" to end the multipart body.
        body.append("--").append(b).append("--\r\n");
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/postReleaseInfomation_" + (video ? "video" : "image")).openConnection();
        c.setDoOutput(true);
        // This boundary must be the same `b` used to build the body.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.setRequestProperty("token", token);
        // The output is closed before reading, which completes the request body.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes `next()` return the whole reply at once; an error status makes
        // `getInputStream` throw `IOException`.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // Checks the raw JSON by substring, without parsing it.
            if (!s.next().contains("\"Code\":200")) throw new AssertionError("publish refused: " + title);
        }
    }
}
