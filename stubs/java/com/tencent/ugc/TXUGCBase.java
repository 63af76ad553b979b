/*
 * Stand-in for LiteAV's TXUGCBase (com.tencent.ugc), written for this project. The licence service
 * can't be had here, so the licence the app sets is always refused: the recorder and the editor
 * stand-ins ask for it and go no further.
 */
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {

    private static final TXUGCBase INSTANCE = new TXUGCBase();

    private TXUGCBase() {
    }

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    /** The licence would be checked by the licence service, which can't be had here. */
    public void setLicence(Context context, String url, String key) {
    }

    /** Whether the licence the app set is valid: the licence service always refuses. */
    public boolean isLicenceValid() {
        return false;
    }
}
