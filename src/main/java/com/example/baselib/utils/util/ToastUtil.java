/*
 * Both public methods go through show, which builds the Toast on the main looper with the
 * application context taken from LibraryApplication.
 */
package com.example.baselib.utils.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.baselib.core.LibraryApplication;

/**
 * 吐司工具，任何线程都可调用（在主线程显示）；null 不显示。
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        // Only null is rejected, so an empty string still shows an empty toast; the context is
        // checked here and read again when the toast runs.
        if (msg == null || LibraryApplication.getContext() == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LibraryApplication.getContext(), msg, duration).show();
            }
        };
        // On the main thread it runs at once, so the toast does not wait behind pending messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
