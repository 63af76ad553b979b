/*
 * Shows freight rates for one route record passed in through the intent as a parcelable. Onc
 * Create fills the top and bottom text views straight from that record. getRouteDetail then posts
 * the record's RM_ID and lists the returned surcharge rows in a ListView. The row adapter is
 * created in onCreate right after the request starts, and it is attached to the list only when the
 * response succeeds.
 */
package com.pellatro.yunhai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.ui.AbsBaseAdapter;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.PortJiLuListInfo;
import com.pellatro.yunhai.bean.RouteDetailInfo;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 率-港口轮船信息
 */
public class PortInfoActivity extends BaseActivity {
    ImageView iv_back;

    /**
     * 中间布局
     */
    TextView tv_20gp;
    TextView tv_40gp;
    TextView tv_40hq;

    /**
     * 底部布局
     */
    TextView tv_chuangongsi;
    TextView tv_chuanqi;
    TextView tv_qiyungangkou_en;
    TextView tv_qiyungangkou_ch;
    TextView tv_mudigangkou_en;
    TextView tv_mudigangkou_ch;
    TextView tv_chengshi;
    TextView tv_daodariqi;
    TextView tv_haiyun_20gp;
    TextView tv_haiyun_40gp;
    TextView tv_haiyun_40hq;

    /**
     * 运费附加费
     */
    ListView lv_yungangfujiafei;
    TextView tv_haiyun_dan;
    TextView tv_haiyun_bitie;
    TextView tv_haiyun_hejinjine;


    PortJiLuListInfo info;
    AbsBaseAdapter absBaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_info);

        tv_20gp = findViewById(R.id.tv_20gp);
        tv_40gp = findViewById(R.id.tv_40gp);
        tv_40hq = findViewById(R.id.tv_40hq);
        tv_chuangongsi = findViewById(R.id.tv_chuangongsi);
        iv_back = findViewById(R.id.iv_back);
        tv_chuanqi = findViewById(R.id.tv_chuanqi);
        tv_qiyungangkou_en = findViewById(R.id.tv_qiyungangkou_en);
        tv_qiyungangkou_ch = findViewById(R.id.tv_qiyungangkou_ch);
        tv_mudigangkou_en = findViewById(R.id.tv_mudigangkou_en);
        tv_mudigangkou_ch = findViewById(R.id.tv_mudigangkou_ch);
        tv_chengshi = findViewById(R.id.tv_chengshi);
        tv_daodariqi = findViewById(R.id.tv_daodariqi);
        tv_haiyun_20gp = findViewById(R.id.tv_haiyun_20gp);
        tv_haiyun_40gp = findViewById(R.id.tv_haiyun_40gp);
        tv_haiyun_40hq = findViewById(R.id.tv_haiyun_40hq);
        tv_haiyun_dan = findViewById(R.id.tv_haiyun_dan);
        tv_haiyun_bitie = findViewById(R.id.tv_haiyun_bitie);
        tv_haiyun_hejinjine = findViewById(R.id.tv_haiyun_hejinjine);

        lv_yungangfujiafei = findViewById(R.id.lv_yungangfujiafei);

        // The caller must supply this extra; the lines below dereference info without a null
        // check.
        info = getIntent().getParcelableExtra(Contact.RM_INFO);

        // The three container prices are numbers, so they are turned into text with String.valueOf
        // before display.
        tv_20gp.setText(String.valueOf(info.getRM_Platform20GP()));
        tv_40gp.setText(String.valueOf(info.getRM_Platform40GP()));
        tv_40hq.setText(String.valueOf(info.getRM_Platform40HQ()));

        tv_chuangongsi.setText(info.getShipping_CH());
        tv_chuanqi.setText(info.getRM_ShippingDate());
        tv_qiyungangkou_en.setText(info.getR_BeginPort());
        tv_qiyungangkou_ch.setText(info.getR_BeginPort_Chinese());
        tv_mudigangkou_en.setText(info.getR_EndPort());
        tv_mudigangkou_ch.setText(info.getR_EndPort_Chinese());
        tv_chengshi.setText(info.getR_Country());
        tv_daodariqi.setText(info.getRM_TransitPort());

        getRouteDetail();

        // Each surcharge row uses item_yungangfujaifei. The fee name, the three container prices
        // and the order value pass through MTextUtils.fangKong, while the currency is bound as it
        // is.
        absBaseAdapter = new AbsBaseAdapter<RouteDetailInfo>(this, R.layout.item_yungangfujaifei) {
            @Override
            protected void bindDatas(ViewHolder holder, RouteDetailInfo info, int position) {
                holder.bindTextView(R.id.tv_feiyongmingcheng, MTextUtils.fangKong(String.valueOf(info.getROM_Fee())));
                holder.bindTextView(R.id.tv_haiyun_20gp, MTextUtils.fangKong(String.valueOf(info.getROM_20GP())));
                holder.bindTextView(R.id.tv_haiyun_40gp, MTextUtils.fangKong(String.valueOf(info.getROM_40GP())));
                holder.bindTextView(R.id.tv_haiyun_40hq, MTextUtils.fangKong(String.valueOf(info.getROM_40HQ())));
                holder.bindTextView(R.id.tv_haiyun_dan, MTextUtils.fangKong(info.getROM_Order()));
                holder.bindTextView(R.id.tv_haiyun_bitie, info.getROM_Currency());
            }
        };


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
    }

    /**
     * 获取航线详情
     */
    private void getRouteDetail() {
        HttpManager.Builder builder = new HttpManager.Builder();
        builder.setHttpMethod(HttpMethod.POST);
        HttpManager http = builder.build(me);
        RequestParams params = http.params(API.getPortInfo);
        // Only the route record's id is sent; everything else on screen comes from the intent.
        params.addBodyParameter("RM_ID", String.valueOf(info.getRM_ID())); //航线ID
        http.request(params, new RequestCallBack<NetBeanS<RouteDetailInfo>>() {
            @Override
            public void onSuccess(NetBeanS<RouteDetailInfo> netBean) {
                if (netBean.getCode() == 200) {
                    //绑定数据
                    absBaseAdapter.setDatas(netBean.getData());
                    // The adapter is attached only after its data is set, so after a failed
                    // request the list has no adapter and stays empty.
                    lv_yungangfujiafei.setAdapter(absBaseAdapter);
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                super.onError(ex, errorMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

}
