/*
 * Single-method callback that receives a reply string from a handler.
 */
package com.example.baselib.jsbridge;

/**
 * 回调函数，用于返回应答数据
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
