/*
 * Wraps xUtils POST and GET calls. Each sets a connect timeout, adds session values from
 * LibraryApplication when they are non-empty, sends the request asynchronously and turns the reply
 * into one callback. On success the body is parsed as JSON, its code field is mapped to a
 * description through CuoWuMaBean, and the raw body and that description are passed on with true.
 * Network errors pass false, an empty body and error text. Cancellation and completion are
 * ignored, so a cancelled request never reaches the callback.
 */
package com.example.baselib.net;

import com.example.baselib.core.LibraryApplication;
import com.example.baselib.utils.util.MTextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XutilHttpUtils {
    /**
     * HttpReplay tells whether transport succeeded. ReplayString is the raw body, empty on error.
     * ErrorMessage is the mapped description, the parse error text or the network error text.
     */
    public interface HttpCallInterface {
        void ShowHttpMessage(boolean HttpReplay, String ReplayString, String ErrorMessage);
    }

    /**
     * Post 请求，结果以字符串和错误码描述回调
     */
    public static void BaseInfoHttpPost(final RequestParams params, final HttpCallInterface httpCallInterface) {

        // 20 * 1000 ms gives a 20-second connect timeout.
        params.setConnectTimeout(20 * 1000);
        // Token and Tel go in as body fields only when set, so requests made without a session
        // omit them.
        if (!MTextUtils.isEmpty(LibraryApplication.getToken())) {
            params.addBodyParameter("Token", LibraryApplication.getToken());
        }
        if (!MTextUtils.isEmpty(LibraryApplication.getTel())) {
            params.addBodyParameter("Tel", LibraryApplication.getTel());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // POST replies carry their code under "info". A non-JSON body or a missing
                    // field throws JSONException, and the callback gets the body and its text.
                    String cuowuma = jsonObject.getString("info");
                    CuoWuMaBean cwBean = new CuoWuMaBean(LibraryApplication.getContext());
                    cwBean.setCuwuma(cuowuma);
                    String message  =cwBean.getCuowumamiaoshu();
                    // A fresh bean starts with no description, so a code matching the fourteenth
                    // resource entry passes null here.
                    httpCallInterface.ShowHttpMessage(true, s, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    httpCallInterface.ShowHttpMessage(true, s, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Some throwables carry no message, and the fixed text keeps the callback from
                // receiving null or an empty string.
                if (!MTextUtils.isEmpty(throwable.getMessage())) {
                    httpCallInterface.ShowHttpMessage(false, "", throwable.getMessage().toString());
                } else {
                    httpCallInterface.ShowHttpMessage(false, "", "unknown error");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Get 请求，不缓存，结果以字符串和错误码描述回调
     */

    public static void BaseInfoHttpGet(final RequestParams params, final HttpCallInterface httpCallInterface) {
        params.setConnectTimeout(20 * 1000);
        // A max age of 0 keeps a cached reply from being reused.
        params.setCacheMaxAge(0);
        // Unlike POST, GET puts session values in the query string, sends Tel under the name
        // UserName and also adds UUID.
        if (!MTextUtils.isEmpty(LibraryApplication.getToken())) {
            params.addQueryStringParameter("Token", LibraryApplication.getToken());
        }
        if (!MTextUtils.isEmpty(LibraryApplication.getTel())) {
            params.addQueryStringParameter("UserName", LibraryApplication.getTel());
        }
        if (!MTextUtils.isEmpty(LibraryApplication.getUuid())) {
            params.addQueryStringParameter("UUID", LibraryApplication.getUuid());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // GET replies carry their code under Err rather than info. A missing field
                    // takes the same JSONException path.
                    String cuowuma = jsonObject.getString("Err");
                    CuoWuMaBean cwBean = new CuoWuMaBean(LibraryApplication.getContext());
                    cwBean.setCuwuma(cuowuma);
                    String message  =cwBean.getCuowumamiaoshu();
                    httpCallInterface.ShowHttpMessage(true, s, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    httpCallInterface.ShowHttpMessage(true, s, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (!MTextUtils.isEmpty(throwable.getMessage())) {
                    httpCallInterface.ShowHttpMessage(false, "", throwable.getMessage().toString());
                } else {
                    httpCallInterface.ShowHttpMessage(false, "", "unknown error");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
