/*
 * Shows an entry screen with a back button and two links: one opens the user's own card page
 * (CardInfoActivity), the other the saved card list (CardListActivity). Each link first asks
 * FastClickUtil whether the tap is a rapid repeat, keyed by the target class's simple name, and
 * returns without starting anything if so.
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

public class CardActivity extends BaseActivity {

    ImageView iv_back;
    TextView tv_mingpianjia;
    TextView tv_dianzimingpian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        tv_dianzimingpian = findViewById(R.id.tv_dianzimingpian);
        tv_mingpianjia = findViewById(R.id.tv_mingpianjia);
        tv_dianzimingpian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quick second tap is dropped here, so only one CardInfoActivity is started.
                if (FastClickUtil.isFastClickActivity(CardInfoActivity.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.setClass(me, CardInfoActivity.class);
                startActivity(intent);
            }
        });
        tv_mingpianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses its own key, so it is not throttled by a recent tap on the other link.
                if (FastClickUtil.isFastClickActivity(CardListActivity.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.setClass(me, CardListActivity.class);
                startActivity(intent);
            }
        });
    }
}
