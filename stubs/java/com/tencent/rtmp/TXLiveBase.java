/*
 * Stand-in for LiteAV's TXLiveBase (com.tencent.rtmp), written for this project: the SDK's native
 * code cannot run here, so this keeps the log settings it is given and names itself as the
 * stand-in.
 */
package com.tencent.rtmp;

public class TXLiveBase {

    private static boolean consoleEnabled;
    private static int logLevel;

    private TXLiveBase() {
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static String getSDKVersionStr() {
        return "stand-in (no LiteAV SDK)";
    }
}
