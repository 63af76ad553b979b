/*
 * Contract for handling one incoming data string and replying through the given callback.
 */
package com.example.baselib.jsbridge;

/**
 * 处理js传来的消息，并通过CallBackFunction返回应答
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
