/*
 * Stand-in for LiteAV's TXLiveBase (com.tencent.rtmp), written for this project: the SDK's native
 * code cannot run here, so this ignores the log settings it is given and names itself as the
 * stand-in.
 */
package com.tencent.rtmp;

public class TXLiveBase {

    private TXLiveBase() {
    }

    public static void setConsoleEnabled(boolean enabled) {
    }

    public static void setLogLevel(int level) {
    }

    public static String getSDKVersionStr() {
        return "stand-in (no LiteAV SDK)";
    }
}
