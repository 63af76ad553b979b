/*
 * Sends one xUtils request per call using the Builder's method and adds the saved login token as a
 * token header when one exists. It then parses the body into the type the callback declares and
 * reports either the value or an error. Callers take preset params from params(url), may add
 * fields, and pass them to request.
 */
package com.example.baselib.net;

import android.app.Activity;

import com.example.baselib.core.LibraryApplication;
import com.example.baselib.utils.util.MTextUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Type;

/**
 * 网络请求：用 Builder 设定请求方式，params(url) 取参数，request 发送，
 * 回复整体用 Gson 解析成回调的泛型类型，回调在主线程执行。
 */
public class HttpManager {
    private static final Gson GSON = new Gson();
    private final HttpMethod method;

    private HttpManager(Builder builder) {
        this.method = builder.method;
    }

    public RequestParams params(String url) {
        RequestParams params = new RequestParams(url);
        // Both timeouts are in milliseconds, so 20 * 1000 is 20 seconds.
        params.setConnectTimeout(20 * 1000);
        params.setReadTimeout(20 * 1000);
        params.setCacheMaxAge(0);
        return params;
    }

    public <T> void request(RequestParams params, final RequestCallBack<T> callBack) {
        // 登录后的 token 放在请求头 token 中
        if (MTextUtils.notEmpty(LibraryApplication.getToken())) {
            params.addHeader("token", LibraryApplication.getToken());
        }
        // Read once, before sending; RequestCallBack derives it from the callback's generic
        // subclass.
        final Type type = callBack.getType();
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String body) {
                T result;
                try {
                    // When T is String the raw body is passed on unparsed; otherwise Gson builds
                    // T, and an empty body or the text "null" gives null.
                    result = type == String.class ? (T) body : GSON.<T>fromJson(body, type);
                } catch (RuntimeException e) {
                    callBack.onError(e, "数据解析错误");
                    return;
                }
                // Null is turned into an error, so onSuccess never receives null.
                if (result == null) {
                    callBack.onError(new IllegalStateException("empty reply"), "服务器无数据返回");
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Exception ex = throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
                String message = throwable.getMessage();
                // isOnCallback is not consulted, so every failure reaches the callback the same
                // way, with a placeholder when the message is empty.
                callBack.onError(ex, MTextUtils.isEmpty(message) ? "unknown error" : message);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }

    public static class Builder {
        /**
         * GET unless setHttpMethod is called.
         */
        private HttpMethod method = HttpMethod.GET;

        public Builder setHttpMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public HttpManager build(Activity activity) {
            return new HttpManager(this);
        }
    }
}
