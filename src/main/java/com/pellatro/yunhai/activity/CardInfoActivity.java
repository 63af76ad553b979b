/*
 * Shows the current user's business card. onCreate fills the avatar and name from cached user info
 * and wires two buttons to AddCardActivity. onResume calls getUserCard on every return to the
 * screen, so edits made there appear when coming back. getUserCard fetches the card list, fills
 * every field from the first entry and hides the completion prompt, or shows the prompt when no
 * card comes back.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.bumptech.glide.Glide;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.MTextUtils;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.UserCardInfo;
import com.pellatro.yunhai.bean.UserInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CardInfoActivity extends BaseActivity {

    CircleImageView iv_usertouxiang;
    TextView tv_username;
    TextView tv_bianjimingpian;
    TextView tv_zhiwei;
    TextView tv_jingyanshanchang;
    TextView tv_zhuanjiajianjie;
    TextView tv_dianhua;
    TextView tv_qq;
    TextView tv_weixin;
    TextView tv_youxiang;
    TextView tv_dizhi;
    ImageView iv_wanshan_geren;

    ImageView iv_back;
    ImageView iv_beijing;
    TextView tv_gongsiming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info);
        iv_usertouxiang = findViewById(R.id.iv_usertouxiang);
        iv_beijing = findViewById(R.id.iv_beijing);
        iv_wanshan_geren = findViewById(R.id.iv_wanshan_geren);
        tv_bianjimingpian = findViewById(R.id.tv_bianjimingpian);
        tv_username = findViewById(R.id.tv_username);
        tv_zhiwei = findViewById(R.id.tv_zhiwei);
        tv_jingyanshanchang = findViewById(R.id.tv_jingyanshanchang);
        tv_zhuanjiajianjie = findViewById(R.id.tv_zhuanjiajianjie);
        tv_dianhua = findViewById(R.id.tv_dianhua);
        tv_qq = findViewById(R.id.tv_qq);
        tv_weixin = findViewById(R.id.tv_weixin);
        tv_youxiang = findViewById(R.id.tv_youxiang);
        tv_dizhi = findViewById(R.id.tv_dizhi);
        tv_gongsiming = findViewById(R.id.tv_gongsiming);
        iv_back = findViewById(R.id.iv_back);
        // Cached profile values shown until the card loads; a loaded card then overwrites the name
        // and avatar.
        if (BaseUtil.getInstance().getUserInfo() != null) {
            UserInfo userInfo = BaseUtil.getInstance().getUserInfo();
            Glide.with(me).load(userInfo.getHeardImage()).into(iv_usertouxiang);
            tv_username.setText(userInfo.getName());
        }

        tv_bianjimingpian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons open AddCardActivity under the same fast-click key, so a quick tap
                // on one then the other counts as a repeat.
                if (FastClickUtil.isFastClickActivity(AddCardActivity.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.setClass(me, AddCardActivity.class);
                startActivity(intent);
            }
        });
        iv_wanshan_geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClickActivity(AddCardActivity.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.setClass(me, AddCardActivity.class);
                startActivity(intent);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
    }

    /**
     * Loading opens here and closes in onFinished, whatever the outcome.
     */
    private void getUserCard() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        RequestParams requestParams = httpManager.params(API.getUserCard);
        httpManager.request(requestParams, new RequestCallBack<NetBeanS<UserCardInfo>>() {
            @Override
            public void onSuccess(NetBeanS<UserCardInfo> result) {
                // Only the first card in the returned list is shown.
                if (result.getCode() == 200 && result.getData() != null && result.getData().size() > 0) {
                    // A code-200 response with no card counts as no card yet.
                    UserCardInfo userCardInfo = result.getData().get(0);
                    iv_wanshan_geren.setVisibility(View.GONE);

                    tv_username.setText(userCardInfo.getUC_Name());
                    tv_zhiwei.setText(userCardInfo.getUC_Position());
                    tv_jingyanshanchang.setText("经验擅长：" + userCardInfo.getUC_Advantage());
                    tv_zhuanjiajianjie.setText(userCardInfo.getUC_Note());
                    tv_gongsiming.setText(userCardInfo.getUC_Company());

                    // The avatar passes through MTextUtils.fangKong before Uri.parse and loads
                    // with GlideEngine, while the background loads with Glide directly.
                    GlideEngine.loadImage(iv_usertouxiang, Uri.parse(MTextUtils.fangKong(userCardInfo.getUC_Image())));
                    Glide.with(me).load(userCardInfo.getUC_BackgroundImage()).into(iv_beijing);

                    tv_dianhua.setText("电话：" + userCardInfo.getUC_Tel());
                    tv_qq.setText("QQ：" + userCardInfo.getUC_QQ());
                    tv_weixin.setText("微信：" + userCardInfo.getUC_Wx());
                    tv_youxiang.setText("邮箱：" + userCardInfo.getUC_Email());
                    tv_dizhi.setText("地址：" + userCardInfo.getUC_Company_Address());
                } else {
                    // Reached on a non-200 code as well as on an empty list, and shows the prompt
                    // to complete the card.
                    iv_wanshan_geren.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e, String err) {
                // A failed request changes no views, so the prompt keeps whatever visibility it
                // had.
                super.onError(e, err);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and after returning from AddCardActivity, reloading the card each
        // time.
        getUserCard();
    }
}
