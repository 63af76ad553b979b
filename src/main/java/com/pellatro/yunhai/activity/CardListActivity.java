/*
 * Lists the user's saved cards and opens one on tap. getCardList runs in onCreate, and its
 * callback stores the returned list in cardListInfos, hands it to the adapter and attaches the
 * adapter to the ListView. Tapping a row passes that entry's UCC_UID under Contact.OTHER_UID to
 * OtherCardInfoActivity.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.ui.AbsBaseAdapter;
import com.example.baselib.utils.util.MViewUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.CardListInfo;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CardListActivity extends BaseActivity {

    ListView lv_cardlist;
    AbsBaseAdapter absBaseAdapter;
    ImageView iv_back;
    List<CardListInfo> cardListInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        lv_cardlist = findViewById(R.id.lv_cardlist);
        iv_back = findViewById(R.id.iv_back);

        // The request starts before absBaseAdapter is assigned below, and its success callback
        // reads absBaseAdapter.
        getCardList();

        absBaseAdapter = new AbsBaseAdapter<CardListInfo>(this, R.layout.item_cardlist) {
            @Override
            protected void bindDatas(AbsBaseAdapter<CardListInfo>.ViewHolder holder, CardListInfo cardListInfo, int position) {
                holder.bindTextView(R.id.tv_nicheng, cardListInfo.getUC_Name());
                holder.bindTextView(R.id.tv_gongsi, cardListInfo.getUC_Company());
                holder.bindTextView(R.id.tv_zhiwu, cardListInfo.getUC_Position());
                ImageView iv_touxiang = holder.getView(R.id.iv_touxiang);

                // Rounds the avatar corners by 30 dp converted to pixels with MViewUtils.dip2px.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(MViewUtils.dip2px(me, 30)));
                Glide.with(me)
                        .load(cardListInfo.getUC_Image())
                        .apply(options)
                        .into(iv_touxiang);
            }
        };
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });

        lv_cardlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cardListInfos, the same list given to the adapter, so each
                // row matches its entry.
                CardListInfo cardListInfo = cardListInfos.get(position);
                // The entry is read before the repeat-tap check; a rapid repeat then returns
                // without starting the detail screen.
                if (FastClickUtil.isFastClickActivity(OtherCardInfoActivity.class.getSimpleName())) return;
                Intent intent = new Intent();
                intent.putExtra(Contact.OTHER_UID, cardListInfo.getUCC_UID());
                intent.setClass(me, OtherCardInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getCardList() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        RequestParams requestParams = httpManager.params(API.getCardList);

        httpManager.request(requestParams, new RequestCallBack<NetBeanS<CardListInfo>>() {
            @Override
            public void onSuccess(NetBeanS<CardListInfo> result) {
                // On another code the adapter is never attached, so the list stays empty.
                if (result.getCode() == 200) {
                    cardListInfos = result.getData();
                    absBaseAdapter.setDatas(result.getData());
                    lv_cardlist.setAdapter(absBaseAdapter);
                }
            }

            @Override
            public void onError(Exception e, String err) {
                super.onError(e, err);
                // Shows the error text from the request layer as a toast.
                ToastUtil.showLong(err);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closing the loading indicator here covers success, error codes and failures.
                Loading(false);
            }
        });
    }
}
