/*
 * Shows one of two user lists in a single ListView, chosen by the LIST_TYPE intent extra: the
 * accounts the current user follows, or the user's fans. onCreate sets the title and fires one GET
 * request, then builds one adapter per list type over the same row layout. The request's callback
 * fills the matching adapter and only then attaches it to the list view. Tapping a row opens
 * OtherUserInfoActivity for that row's user. postAttentionUser posts a follow request and toasts
 * the server's reply.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.ui.AbsBaseAdapter;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.AttentionUserResult;
import com.pellatro.yunhai.bean.MyAttentionInfo;
import com.pellatro.yunhai.bean.MyFansInfo;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class MyAttentionFansActivity extends BaseActivity {

    /**
     * Holds the LIST_TYPE extra. Only "MYATTENTION" and "MYFANS" set a title and start a request;
     * any other value leaves the title as laid out and the list with no adapter.
     */
    String type = "";
    TextView tv_title;
    ImageView iv_back;
    ListView lv_search_yonghu;

    /**
     * One adapter per list type. Only the one matching type is attached to lv_search_yonghu, and
     * only from that request's success callback.
     */
    AbsBaseAdapter absBaseAdapter_attention, absBaseAdapter_fans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention_fans);
        type = getIntent().getStringExtra("LIST_TYPE");
        tv_title = findViewById(R.id.tv_title);
        lv_search_yonghu = findViewById(R.id.lv_search_yonghu);
        if (type.equals("MYATTENTION")) {
            tv_title.setText("我的关注");
            postUserAttention();
        } else if (type.equals("MYFANS")) {
            tv_title.setText("我的粉丝");
            postUserFans();
        }

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                me.finish();
            }
        });

        // Rows for followed users. UA_State 1 reads "已关注" (followed) and any other value reads
        // "相互关注" (mutual). Both branches use the same hint colour and background, so only the text
        // differs.
        absBaseAdapter_attention = new AbsBaseAdapter<MyAttentionInfo.DataListBean>(MyAttentionFansActivity.this, R.layout.item_attention_fans) {
            @Override
            protected void bindDatas(ViewHolder viewHolder, MyAttentionInfo.DataListBean data, int position) {
                viewHolder.bindTextView(R.id.tv_nicheng, data.getU_Name());
                viewHolder.bindTextView(R.id.tv_fensi, "推文· " + data.getU_Tweets() + " | 粉丝·" + data.getU_Fans());
                GlideEngine.loadImage((CircleImageView) viewHolder.getView(R.id.iv_touxiang), Uri.parse(data.getU_Image()));
                final TextView tv_guanzhu = viewHolder.getView(R.id.tv_guanzhu);
                if (data.getUA_State() == 1) {
                    tv_guanzhu.setText("已关注");
                    tv_guanzhu.setTextColor(getResources().getColor(R.color.colorHint));
                    tv_guanzhu.setBackgroundResource(R.drawable.bg_yonghu_yiguanzhu);
                } else {
                    tv_guanzhu.setText("相互关注");
                    tv_guanzhu.setTextColor(getResources().getColor(R.color.colorHint));
                    tv_guanzhu.setBackgroundResource(R.drawable.bg_yonghu_yiguanzhu);
                }

                LinearLayout ll_search_yonghu = viewHolder.getView(R.id.ll_search_yonghu);
                ll_search_yonghu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FastClickUtil is given OtherUserInfoActivity's simple name and decides
                        // whether this tap came too soon after the last one; if it did, the tap is
                        // ignored and no second profile screen is started.
                        if (FastClickUtil.isFastClickActivity(OtherUserInfoActivity.class.getSimpleName())){
                            return;
                        }
                        Intent intent = new Intent();
                        // A followed user's id comes from UA_A_UID. The fans adapter sends
                        // Fans_UID under the same key instead.
                        intent.putExtra(Contact.OTHER_UID, data.getUA_A_UID());
                        intent.setClass(me, OtherUserInfoActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };

        // Rows for fans. UA_State 0 shows a red "回粉" (follow back) label on the bg_yonghu_guanzhu
        // background. Any other value shows "相互关注" (mutual) in the grey hint style used by the
        // attention list.
        absBaseAdapter_fans = new AbsBaseAdapter<MyFansInfo.DataListBean>(MyAttentionFansActivity.this, R.layout.item_attention_fans) {
            @Override
            protected void bindDatas(ViewHolder viewHolder, MyFansInfo.DataListBean data, int position) {
                viewHolder.bindTextView(R.id.tv_nicheng, data.getU_Name());
                viewHolder.bindTextView(R.id.tv_fensi, "推文· " + data.getU_Tweets() + " | 粉丝·" + data.getU_Fans());
                GlideEngine.loadImage((CircleImageView) viewHolder.getView(R.id.iv_touxiang), Uri.parse(data.getU_Image()));
                final TextView tv_guanzhu = viewHolder.getView(R.id.tv_guanzhu);
                if (data.getUA_State() == 0) {
                    tv_guanzhu.setText("回粉");
                    tv_guanzhu.setTextColor(getResources().getColor(R.color.red));
                    tv_guanzhu.setBackgroundResource(R.drawable.bg_yonghu_guanzhu);
                } else {
                    tv_guanzhu.setText("相互关注");
                    tv_guanzhu.setTextColor(getResources().getColor(R.color.colorHint));
                    tv_guanzhu.setBackgroundResource(R.drawable.bg_yonghu_yiguanzhu);
                }

                LinearLayout ll_search_yonghu = viewHolder.getView(R.id.ll_search_yonghu);
                ll_search_yonghu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isFastClickActivity(OtherUserInfoActivity.class.getSimpleName())){
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra(Contact.OTHER_UID, data.getFans_UID());
                        intent.setClass(me, OtherUserInfoActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
    }

    /**
     * 获取粉丝列表
     */
     private void postUserFans() {
         // Requests page 1 with pageSize 20 and never asks for later pages. Unlike
         // postUserAttention, it does not raise the loading indicator.
         HttpManager httpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.GET)
                .build(me);
         RequestParams params = httpManager.params(API.getUserFans);
         params.addQueryStringParameter("pageSize","20");
         params.addQueryStringParameter("pageIndex",String.valueOf(1));
         httpManager.request(params, new RequestCallBack<NetBean<MyFansInfo>>(){
             @Override
             public void onSuccess(NetBean<MyFansInfo> netBean) {
                 if (netBean.getCode() == 200){
                     List<MyFansInfo.DataListBean> result = netBean.getData().getDataList();
                     // A null or empty list is replaced by a fresh empty list after the "暂无更多信息"
                     // (no more information) toast. This clears the adapter instead of leaving
                     // older rows in place.
                     if (result != null && result.size() > 0) {
                         absBaseAdapter_fans.setDatas(result);
                     } else {
                         ToastUtil.showLong("暂无更多信息");
                         List<MyFansInfo.DataListBean> listOld = new ArrayList<>();
                         absBaseAdapter_fans.setDatas(listOld);
                     }
                     // The adapter is attached only here, after a 200 response. Until then, or if
                     // the request fails, the list view has no adapter and shows nothing.
                     lv_search_yonghu.setAdapter(absBaseAdapter_fans);
                 } else {
                     // For a non-200 code, the server's error message is toasted and the list is
                     // left unattached.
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
             }
         });
    }

    /**
     * 获取关注列表
     */
     private void postUserAttention() {
         // The indicator raised here is lowered in onFinished rather than in onSuccess.
         Loading(true);
         HttpManager httpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.GET)
                .build(me);
         RequestParams params = httpManager.params(API.getUserAttention);
         params.addQueryStringParameter("pageSize","20");
         params.addQueryStringParameter("pageIndex",String.valueOf(1));
         httpManager.request(params, new RequestCallBack<NetBean<MyAttentionInfo>>(){
             @Override
             public void onSuccess(NetBean<MyAttentionInfo> netBean) {
                 // A non-200 code is dropped silently here: no toast and no adapter, unlike
                 // postUserFans.
                 if (netBean.getCode() == 200){
                     List<MyAttentionInfo.DataListBean> result = netBean.getData().getDataList();
                     if (result != null && result.size() > 0) {
                         absBaseAdapter_attention.setDatas(result);
                     } else {
                         ToastUtil.showLong("暂无更多信息");
                         List<MyAttentionInfo.DataListBean> listOld = new ArrayList<>();
                         absBaseAdapter_attention.setDatas(listOld);
                     }
                     lv_search_yonghu.setAdapter(absBaseAdapter_attention);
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

    /**
     * 添加关注
     * @param UA_UID  用户id
     */
    private void postAttentionUser(String UA_UID){
        // Follows the user whose id is UA_UID by posting it as the UA_A_UID body field, the same
        // field the attention rows carry. On 200 the server's attention message is toasted;
        // otherwise its error message is toasted. The displayed list is not reloaded afterwards.
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        RequestParams params = httpManager.params(API.postAttentionUser);
        params.addBodyParameter("UA_A_UID", String.valueOf(UA_UID));
        httpManager.request(params, new RequestCallBack<NetBean<AttentionUserResult>>(){
            @Override
            public void onSuccess(NetBean<AttentionUserResult> netBean) {
                if (netBean.getCode() == 200){
                    ToastUtil.showLong(netBean.getData().getAttentionMessage());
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
