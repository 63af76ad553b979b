/*
 * Settings screen with a back button, a logout entry and links to the account-security and
 * notification screens. Logout hands this activity to BaseUtil.GoAglogin and then closes the
 * screen. Each link first asks FastClickUtil whether a tap on the same target came too quickly,
 * and opens nothing if so.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.util.BaseUtil;

public class SettingActivity extends BaseActivity {
    ImageView iv_back;
    TextView tv_logout;
    TextView tv_zhanghaoyuanquan;
    TextView tv_tongzhishezhi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        iv_back = findViewById(R.id.iv_back);
        tv_logout = findViewById(R.id.tv_logout);
        tv_zhanghaoyuanquan = findViewById(R.id.tv_zhanghaoyuanquan);
        tv_tongzhishezhi = findViewById(R.id.tv_tongzhishezhi);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });

        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GoAglogin gets this activity while it is still alive; finish comes right after,
                // so the settings screen does not stay on the back stack.
                BaseUtil.getInstance().GoAglogin(me);
                me.finish();
            }
        });

        tv_zhanghaoyuanquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are keyed by the target screen's simple class name, so a quick second tap
                // on the same link is dropped and only one screen opens.
                if (FastClickUtil.isFastClickActivity(Setting_ZhangHaoAnQuanActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(me, Setting_ZhangHaoAnQuanActivity.class);
                startActivity(intent);
            }
        });

        tv_tongzhishezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fast-click guard, keyed by this screen's simple class name.
                if (FastClickUtil.isFastClickActivity(Setting_TongZhiActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(me, Setting_TongZhiActivity.class);
                startActivity(intent);
            }
        });
    }
}
