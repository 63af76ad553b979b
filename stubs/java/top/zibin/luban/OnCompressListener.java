/*
 * Stand-in for Luban's OnCompressListener (top.zibin.luban), written for this project: onStart
 * once, then onSuccess or onError once per image, in order.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
