/*
 * Stand-in for LiteAV's TXCloudVideoView (com.tencent.rtmp.ui), written for this project: the
 * place a player would draw into. The stand-in player draws no picture, so this is a plain
 * FrameLayout.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
