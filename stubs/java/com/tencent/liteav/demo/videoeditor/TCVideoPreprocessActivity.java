/*
 * Stand-in for the video editor of Tencent's LiteAV demo (the activity behind the action
 * com.tencent.liteav.demo.videopreprocess), written for this project. The editor needs the
 * short-video SDK's licence, which is always refused here (TXUGCBase): it tells the user so, hands
 * nothing on to the app's publish screen and finishes.
 */
package com.tencent.liteav.demo.videoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.ugc.TXUGCBase;

public class TCVideoPreprocessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TXUGCBase.getInstance().isLicenceValid()) {
            Toast.makeText(this, "短视频授权无效，无法编辑", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
