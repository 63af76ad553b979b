/*
 * Fallback handler that ignores the incoming data and always replies with a fixed string.
 */
package com.example.baselib.jsbridge;

/**
 * 默认的BridgeHandler，接收js传来的消息，并返回默认应答消息
 */
public class DefaultHandler implements BridgeHandler {

    String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        // A null callback is accepted, and the reply is then dropped.
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }

}
