/*
 * Shows a two-row menu for confirming identity before a password change: one row opens the
 * phone-code screen (Setting_ShouJiYanZhengActivity), the other opens the old-password screen
 * (Setting_MiMaYanZhengActivity). Each row's tap is dropped when FastClickUtil reports a quick
 * repeat for the target's simple class name, so a double tap does not open the same screen twice.
 * Nothing is passed to either screen, and this activity stays on the back stack beneath them.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.BaseActivity;

public class Setting_ShenFenYanZhengActivity extends BaseActivity {

    LinearLayout ll_shoujihaoyanzheng, ll_mimayanzheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_shenfenyanzheng);
        ll_shoujihaoyanzheng = findViewById(R.id.ll_shoujihaoyanzheng);
        ll_mimayanzheng = findViewById(R.id.ll_mimayanzheng);
        ll_shoujihaoyanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard key is the target's simple class name, so the two rows are throttled
                // separately from each other.
                if (FastClickUtil.isFastClickActivity(Setting_ShouJiYanZhengActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(me, Setting_ShouJiYanZhengActivity.class);
                startActivity(intent);
            }
        });
        ll_mimayanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClickActivity(Setting_MiMaYanZhengActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(me, Setting_MiMaYanZhengActivity.class);
                startActivity(intent);
            }
        });
    }

}
