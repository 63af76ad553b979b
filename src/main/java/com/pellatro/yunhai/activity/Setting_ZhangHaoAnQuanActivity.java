/*
 * Account-security screen with a back button and a change-password row. On each tap of the row it
 * reads getIsPassword from the stored user info: 0 sends the user straight to
 * Setting_ChuShiMiMaActivity to set a password, and any other value sends them to
 * Setting_ShenFenYanZhengActivity to confirm identity first. Both routes use FastClickUtil keyed
 * on the target's simple class name to drop quick repeat taps.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.util.BaseUtil;

public class Setting_ZhangHaoAnQuanActivity extends BaseActivity {

    ImageView iv_back;
    LinearLayout ll_xiugaimima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_zhanghaoanquan);
        iv_back = findViewById(R.id.iv_back);
        ll_xiugaimima = findViewById(R.id.ll_xiugaimima);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        ll_xiugaimima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every tap rather than in onCreate, so an update to the stored user info
                // changes the route without reopening this screen.
                int isPassword = BaseUtil.getInstance().getUserInfo().getIsPassword();
                if (isPassword == 0) {//跳设置密码页
                    if (FastClickUtil.isFastClickActivity(Setting_ChuShiMiMaActivity.class.getSimpleName())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(me, Setting_ChuShiMiMaActivity.class);
                    startActivity(intent);
                } else {//跳身份验证页
                    if (FastClickUtil.isFastClickActivity(Setting_ShenFenYanZhengActivity.class.getSimpleName())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(me, Setting_ShenFenYanZhengActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

}
