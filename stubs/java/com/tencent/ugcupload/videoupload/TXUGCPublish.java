/*
 * Stand-in for TXUGCPublish of Tencent's UGC upload module (com.tencent.ugcupload.videoupload),
 * written for this project. Tencent's video cloud cannot be had here, so this uploads to the
 * project's stand-in server instead:
 *   POST {base}/ugc/upload, multipart: signature, video (file), cover (file, when there is one)
 *   answer: {"Code":200,"Data":{"videoId":..,"videoURL":..,"coverURL":..},"ErrorMessage":""}
 * {base} is the system property yunhai.server (default http://127.0.0.1:8080). The upload runs on
 * a background thread; the listener hears progress and completion on the main looper.
 * retCode: 0 done; the server's Code when it is not 200 (e.g. a bad signature); -1 when the
 * upload could not be made (no video file, network error, unreadable answer).
 */
package com.tencent.ugcupload.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class TXUGCPublish {

    private static final int FAILED = -1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String customId;
    private int appId;
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String customId) {
        this.context = context;
        this.customId = customId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Starts the upload and returns 0; the outcome comes through onPublishComplete. */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                complete(upload(param));
            }
        }, "TXUGCPublish-upload");
        upload.setDaemon(true);
        upload.start();
        // Always returns 0 here, even for a missing or unreadable video file, which fails only
        // later through onPublishComplete with retCode -1. The real upload module checks its
        // parameters first and can return a non-zero code at once.
        return 0;
    }

    private TXUGCPublishTypeDef.TXPublishResult upload(TXUGCPublishTypeDef.TXPublishParam param) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        File video = param == null || param.videoPath == null ? null : new File(param.videoPath);
        if (video == null || !video.isFile()) {
            result.retCode = FAILED;
            result.descMsg = "no video file: " + (param == null ? null : param.videoPath);
            return result;
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("signature", param.signature == null ? "" : param.signature)
                .addFormDataPart("video", video.getName(),
                        RequestBody.create(MediaType.parse("video/mp4"), video));
        if (param.coverPath != null && new File(param.coverPath).isFile()) {
            File cover = new File(param.coverPath);
            form.addFormDataPart("cover", cover.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), cover));
        }
        String base = System.getProperty("yunhai.server", "http://127.0.0.1:8080");
        Request request = new Request.Builder()
                .url(base + "/ugc/upload")
                .post(new ProgressBody(form.build()))
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            JSONObject json = new JSONObject(body);
            int code = json.optInt("Code", response.code());
            if (code != 200) {
                result.retCode = code;
                result.descMsg = json.optString("ErrorMessage", "upload refused");
                return result;
            }
            JSONObject data = json.optJSONObject("Data");
            if (data == null) {
                result.retCode = FAILED;
                result.descMsg = "answer without Data";
                return result;
            }
            result.retCode = 0;
            result.descMsg = "";
            result.videoId = data.optString("videoId", null);
            result.videoURL = data.optString("videoURL", null);
            result.coverURL = data.optString("coverURL", null);
            return result;
        } catch (Exception e) {
            result.retCode = FAILED;
            result.descMsg = String.valueOf(e.getMessage());
            return result;
        }
    }

    private void complete(final TXUGCPublishTypeDef.TXPublishResult result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPublishComplete(result);
                }
            }
        });
    }

    private void progress(final long sent, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPublishProgress(sent, total);
                }
            }
        });
    }

    /** Counts the bytes of the upload as they are written and reports them. */
    private class ProgressBody extends RequestBody {
        private static final long STEP = 64 * 1024;
        private final RequestBody body;

        ProgressBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long sent;
                private long reported;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    sent += byteCount;
                    if (sent - reported >= STEP || sent == total) {
                        reported = sent;
                        progress(sent, total);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            buffered.flush();
        }
    }
}
