/*
 * Stand-in for the video editor of Tencent's LiteAV demo (the activity behind the action
 * com.tencent.liteav.demo.videopreprocess), written for this project. The editor is not here, so
 * this hands the chosen video (extra key_video_editer_path) and its cover (coverpath) unchanged to
 * the app's publish screen, as a finished edit would, and finishes. It shows nothing.
 */
package com.tencent.liteav.demo.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TCVideoPreprocessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent out = new Intent()
                .setClassName(this, "com.pellatro.yunhai.activity.FaBuActivity")
                .putExtra("MEDIA_TYPE", "MEDIA_VIDEO")
                .putExtra("OUTPUT_PATH", in.getStringExtra("key_video_editer_path"))
                .putExtra("OUTPUT_COVER_PATH", in.getStringExtra("coverpath"));
        startActivity(out);
        finish();
    }
}
