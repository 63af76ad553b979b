/*
 * List form of the reply envelope, holding a code, an ArrayList of K items and an error message.
 * Data starts null rather than as an empty list, so callers must check it before iterating.
 */
package com.example.baselib.net;

import java.util.ArrayList;

public class NetBeanS<K> {
    private int Code;
    private ArrayList<K> Data = null;
    private String ErrorMessage = "";

    public NetBeanS(){ }

    public ArrayList<K> getData() {
        return Data;
    }

    public void setData(ArrayList<K> data) {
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
