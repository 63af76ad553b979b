/*
 * Stand-in for LiteAV's TXUGCBase (com.tencent.ugc), written for this project: keeps the licence
 * it is given; nothing checks it here.
 */
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {

    private static final TXUGCBase INSTANCE = new TXUGCBase();

    private String licenceUrl;
    private String key;

    private TXUGCBase() {
    }

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        this.licenceUrl = url;
        this.key = key;
    }
}
