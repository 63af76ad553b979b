package com.example.baselib.jsbridge;

/**
 * Messages to JS are plain strings; a callback is optional.
 */
public interface WebViewJavascriptBridge {
    /**
     * 发送消息给js
     * @param data 消息内容
     */
    void send(String data);

    /**
     * 发送消息给js
     * @param data 消息内容
     * @param responseCallback 等待回调，类似ajax中的onResponse
     */
    void send(String data, CallBackFunction responseCallback);
}
