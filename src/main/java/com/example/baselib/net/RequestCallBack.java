/*
 * Base callback for HttpManager that also finds, by reflection, the type the reply body must be
 * parsed into.
 */
package com.example.baselib.net;

import com.example.baselib.utils.util.L;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * HttpManager 的回调。T 是整个回复解析成的类型（NetBean&lt;X&gt;、NetBeanS&lt;X&gt; 或 String），
 * 取自匿名子类的泛型参数。onSuccess 不论 Code 是多少都会回调；onFinished 在成功或失败之后都会回调一次。
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(T result);

    public void onError(Exception ex, String errorMessage) {
        L.e("request error: " + errorMessage);
    }

    public void onFinished() {
    }

    Type getType() {
        // For an anonymous new RequestCallBack<NetBean<X>>() {} this returns NetBean<X> with X
        // intact; an anonymous subclass of a named subclass sees a plain class, gets String and
        // receives the body unparsed.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
