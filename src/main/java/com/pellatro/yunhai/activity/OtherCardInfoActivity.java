/*
 * Shows another user's business card, identified by the Contact.OTHER_UID intent extra, and lets
 * the viewer collect it. onCreate binds the views and requests the card. The response fills the
 * text and both images and stores the first card in info, which postCollect reads for the ids it
 * posts. After a successful collect request the card is fetched again, so the collect button
 * follows the server's UC_IsCollection value instead of being changed locally.
 */
package com.pellatro.yunhai.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.CollectionResult;
import com.pellatro.yunhai.bean.UserCardInfo;
import com.pellatro.yunhai.bean.UserInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class OtherCardInfoActivity extends BaseActivity {

    CircleImageView iv_usertouxiang;
    ImageView iv_beijing;
    TextView tv_fenxiang, tv_shoucang, tv_username, tv_zhiwei, tv_jingyanshanchang, tv_zhuanjiajianjie,
            tv_dianhua, tv_qq, tv_weixin, tv_youxiang, tv_dizhi, tv_gongsiming;

    /**
     * Holds the last card received. postCollect reads the owner's U_ID and the card's UC_ID from
     * it, so it must be filled by getOtherUserCard before collecting can work.
     */
    UserCardInfo info;

    /*获取点击用户id*/
    int other_uid;

    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_card_info);

        iv_usertouxiang = findViewById(R.id.iv_usertouxiang);
        iv_beijing = findViewById(R.id.iv_beijing);
        tv_fenxiang = findViewById(R.id.tv_fenxiang);
        tv_shoucang = findViewById(R.id.tv_shoucang);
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

        iv_back  = findViewById(R.id.iv_back);

        /*获取点击用户id*/
        other_uid = getIntent().getIntExtra(Contact.OTHER_UID, 0);

        /*获取名片信息*/
        getOtherUserCard();

        // Puts the current user's own avatar into the card's avatar view. The card response also
        // loads UC_Image into this same view.
        if (BaseUtil.getInstance().getUserInfo() != null) {
            UserInfo userInfo = BaseUtil.getInstance().getUserInfo();
            Glide.with(me).load(userInfo.getHeardImage()).into(iv_usertouxiang);
        }

        tv_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*share*/

            }
        });
        // Taps go straight to postCollect, which returns at once if no card has loaded yet.
        tv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*collect*/
                postCollect();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                me.finish();
            }
        });
    }

    /**
     * 名片获取
     */
    private void getOtherUserCard() {
        // Sends other_uid as a query parameter named by Contact.OTHER_UID; it is 0 when the intent
        // had no such extra.
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.GET)
                .build(me);
        RequestParams params = httpManager.params(API.getOtherUserCard);
        /*获取点击用户id*/
        params.addQueryStringParameter(Contact.OTHER_UID, String.valueOf(other_uid));
        httpManager.request(params, new RequestCallBack<NetBeanS<UserCardInfo>>() {
            @Override
            public void onSuccess(NetBeanS<UserCardInfo> netBean) {
                // A non-200 code, null data or an empty list changes nothing on screen and shows
                // no message. Any previously stored info is kept.
                if (netBean.getCode() == 200 && netBean.getData() != null && netBean.getData().size() > 0) {
                    // Only the first card in the returned list is used; an empty list shows nothing.
                    // It is kept in info because postCollect needs its U_ID and UC_ID. Its image
                    // fields are paths, so both images are loaded from API.IP followed by the path.
                    info = netBean.getData().get(0);
                    tv_username.setText(info.getUC_Name());
                    tv_zhiwei.setText(info.getUC_Position());
                    tv_jingyanshanchang.setText("经验擅长：" + info.getUC_Advantage());
                    tv_zhuanjiajianjie.setText(info.getUC_Note());
                    tv_gongsiming.setText(info.getUC_Company());
                    /*UC_Image*/
                    GlideEngine.loadImage(iv_usertouxiang, Uri.parse(API.IP + info.getUC_Image()));
                    /*UC_BackgroundImage*/
                    Glide.with(me).load(API.IP + info.getUC_BackgroundImage()).into(iv_beijing);
                    tv_dianhua.setText("电话：" + info.getUC_Tel());
                    tv_qq.setText("QQ：" + info.getUC_QQ());
                    tv_weixin.setText("微信：" + info.getUC_Wx());
                    tv_youxiang.setText("邮箱：" + info.getUC_Email());
                    tv_dizhi.setText("地址：" + info.getUC_Company_Address());

                    // UC_IsCollection 0 shows the uncollected icon with "收藏" (collect); any other
                    // value shows the collected icon with "已收藏" (collected).
                    if (info.getUC_IsCollection() == 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_card_shoucang);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first. Without this the bounds stay empty and
                        // the icon does not appear above the text.
                        drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_shoucang.setCompoundDrawables(null,drawable,null,null);
                        tv_shoucang.setText("收藏");
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_card_yishoucang);
                        drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_shoucang.setCompoundDrawables(null,drawable,null,null);
                        tv_shoucang.setText("已收藏");
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errorMessage) {
                super.onError(ex, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Lowers the indicator raised at the start of this method, in onFinished rather
                // than onSuccess.
                Loading(false);
            }
        });
    }

    /**
     * 收藏
     */
    private void postCollect() {
        /*名片尚未加载*/
        if (info == null) {
            return;
        }
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        RequestParams params = httpManager.params(API.postUserCardConllect);
        /*获取点击用户id*/
        params.addBodyParameter(Contact.OTHER_UID, String.valueOf(info.getU_ID()));
        params.addBodyParameter(Contact.UC_ID, String.valueOf(info.getUC_ID()));
        httpManager.request(params, new RequestCallBack<NetBean<CollectionResult>>() {
            @Override
            public void onSuccess(NetBean<CollectionResult> netBean) {
                // On 200 the server's collection message is toasted and the card is requested
                // again, which is what redraws the collect button. Any other code only toasts the
                // error message and leaves the button as it was.
                if (netBean.getCode() == 200){
                    ToastUtil.showLong(netBean.getData().getCollectionMessage());
                    /*重新获取名片信息*/
                    getOtherUserCard();
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String errorMessage) {
                super.onError(ex, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }


}
