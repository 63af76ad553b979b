// Stand-in written for this project: not a class of the IM SDK. It is the shared client of the app's
// stand-in backend server's /im/* contract, used by the TIM* and TUIKit stand-ins, and keeps the session.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests with okhttp on its own threads and answers every {@link Reply} on the main looper.
 * Every request carries userId and userSig; the server's base URL is read at call time.
 */
public final class ImServer {
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_NETWORK = -1;
    public static final Gson GSON = new Gson();

    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static String user;
    private static String sig;

    /** The server's reply: code (200 = success), its Data, its ErrorMessage. Main thread. */
    public interface Reply {
        void done(int code, JsonElement data, String message);
    }

    private ImServer() {
    }

    public static synchronized void setSession(String userId, String userSig) {
        user = userId;
        sig = userSig;
    }

    public static synchronized void clearSession() {
        user = null;
        sig = null;
    }

    /** The logged-in user's IM id, or null. */
    public static synchronized String loginUser() {
        return user;
    }

    /** Runs r on the main looper. */
    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Calls the server as the logged-in user; answers 6014 when nobody is logged in. */
    public static void call(boolean post, String path, Reply reply, String... fields) {
        String u, s;
        synchronized (ImServer.class) {
            u = user;
            s = sig;
        }
        if (u == null) {
            answer(reply, ERR_NOT_LOGGED_IN, null, "not logged in");
            return;
        }
        callAs(u, s, post, path, reply, fields);
    }

    /** Calls the server with the given identity; fields are name, value pairs. */
    public static void callAs(String userId, String userSig, boolean post, String path,
                              final Reply reply, String... fields) {
        String base = System.getProperty("yunhai.server", "http://127.0.0.1:8080");
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpUrl url = HttpUrl.parse(base + path);
        if (url == null) {
            answer(reply, ERR_NETWORK, null, "bad server url: " + base);
            return;
        }
        Request.Builder request = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder().add("userId", nn(userId)).add("userSig", nn(userSig));
            for (int i = 0; i + 1 < fields.length; i += 2) {
                form.add(fields[i], nn(fields[i + 1]));
            }
            request.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = url.newBuilder().addQueryParameter("userId", nn(userId))
                    .addQueryParameter("userSig", nn(userSig));
            for (int i = 0; i + 1 < fields.length; i += 2) {
                query.addQueryParameter(fields[i], nn(fields[i + 1]));
            }
            request.url(query.build()).get();
        }
        HTTP.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(reply, ERR_NETWORK, null, "network error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                    int code = json.has("Code") ? json.get("Code").getAsInt() : response.code();
                    JsonElement msg = json.get("ErrorMessage");
                    answer(reply, code, json.get("Data"),
                            msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                } catch (Exception e) {
                    answer(reply, ERR_NETWORK, null, "bad reply (HTTP " + response.code() + "): " + e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Reads a JSON array into a list of cls (empty when data is not an array). */
    public static <T> List<T> list(JsonElement data, Class<T> cls) {
        if (data == null || !data.isJsonArray()) {
            return new ArrayList<>();
        }
        List<T> out = GSON.fromJson(data, TypeToken.getParameterized(List.class, cls).getType());
        return out == null ? new ArrayList<T>() : out;
    }

    private static void answer(final Reply reply, final int code, final JsonElement data, final String message) {
        onMain(new Runnable() {
            @Override
            public void run() {
                reply.done(code, data, message);
            }
        });
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }
}
