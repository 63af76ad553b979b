/*
 * Static holder for the app Context, the session token, uuid and tel strings, and an encryption
 * flag, shared by all callers until overwritten.
 */
package com.example.baselib.core;

import android.content.Context;

public class LibraryApplication {
    private static Context context;
    private static String token;
    private static String uuid;
    private static String tel;
    /**
     * 是否调用加解密
     */
    private static boolean isEncrypt = false;

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        LibraryApplication.uuid = uuid;
    }

    public static String getTel() {
        return tel;
    }

    public static void setTel(String tel) {
        LibraryApplication.tel = tel;
    }

    /**
     * Call init before getContext, or getContext returns null; each string getter likewise returns
     * null until its setter runs.
     */
    public static void init(Context context){
        LibraryApplication.context=context;
    }

    public  static Context getContext(){
        return  context;
    }

    public static void setToken(String token) {
        LibraryApplication.token = token;
    }

    public static String getToken(){
        return token;
    }

    /**
     * Defaults to false, so encryption stays off until setIsEncrypt(true) is called.
     */
    public static boolean isIsEncrypt() {
        return isEncrypt;
    }

    public static void setIsEncrypt(boolean isEncrypt) {
        LibraryApplication.isEncrypt = isEncrypt;
    }
}
