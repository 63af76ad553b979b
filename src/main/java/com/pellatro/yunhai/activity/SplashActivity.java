/*
 * Shows a full-screen splash layout, then after 2222 ms opens MainActivity and closes itself. When
 * the stored token is non-empty it is first handed to LibraryApplication.setToken; otherwise
 * MainActivity opens the same way without that step. The pending task runs on the Timer's own
 * thread, not the main thread.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.example.baselib.core.LibraryApplication;
import com.example.baselib.utils.util.MTextUtils;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.util.BaseUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // timer is a field initialised when the instance is built, so it is ready here even though
        // its declaration sits below. The delay is in milliseconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Both branches open MainActivity and finish; the only difference is that a
                // non-empty token is passed to LibraryApplication first.
                if (MTextUtils.notEmpty(BaseUtil.getInstance().getToken())) {//已经登录
                    LibraryApplication.setToken(BaseUtil.getInstance().getToken());
                    startActivity(new Intent(me, MainActivity.class));
                    me.finish();
                } else {
                    startActivity(new Intent(me, MainActivity.class));
                    me.finish();
                }
            }
        }, 2222);
    }

    /** Cancelled when the screen goes, so it opens nothing afterwards. */
    private final Timer timer = new Timer();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

}
