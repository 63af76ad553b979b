// Stand-in written for this project: replaces the IM UI kit's AudioPlayer. This chat has text messages only,
// so nothing is ever played; stopPlay releases a player if one was set up.
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
