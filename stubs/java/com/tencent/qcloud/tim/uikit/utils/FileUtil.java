// Stand-in written for this project: replaces the IM UI kit's FileUtil (only the file-exists check the app uses).
package com.tencent.qcloud.tim.uikit.utils;

import java.io.File;

public class FileUtil {
    /** Whether dir (with or without a trailing "/") holds a file named fileName. */
    public static boolean checkFileExist(String dir, String fileName) {
        return dir != null && fileName != null && new File(dir, fileName).isFile();
    }
}
