/*
 * Generic reply envelope holding an integer code, a payload of type T and an error message. The
 * payload starts null and the message starts empty until set.
 */
package com.example.baselib.net;

public class NetBean<T> {
    private int Code;
    private T Data = null;
    private String ErrorMessage = "";

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
