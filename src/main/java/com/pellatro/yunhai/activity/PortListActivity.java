/*
 * Shows the freight-rate list for one departure and destination port pair that the launching
 * intent passes in. onCreate reads the port names and IDs from the intent, titles the screen with
 * both names and starts getFreightQuery. It then binds an adapter that draws one rate row per
 * result. The query POSTs the port IDs with a fixed page size. When the server answers with code
 * 200 and a non-empty list, the rows are handed to that adapter.
 */
package com.pellatro.yunhai.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.ui.AbsBaseAdapter;
import com.example.baselib.utils.util.MTextUtils;
import com.jaeger.library.StatusBarUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.FreightQueryInfo;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class PortListActivity extends BaseActivity {

    ListView lv_portlist;
    TextView tv_title;
    ImageView iv_back;
    /**
     * The names come from the BeginPort and EndPort extras and only feed the title. The IDs come
     * from BeginPort_ID and EndPort_ID and are the values sent to the server.
     */
    String beginport,endport,beginport_id,endport_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_list);
        StatusBarUtil.setColor(me, getResources().getColor(R.color.colorPrimary),0);

        lv_portlist = findViewById(R.id.lv_portlist);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);

        beginport = getIntent().getStringExtra("BeginPort");
        endport = getIntent().getStringExtra("EndPort");
        beginport_id = getIntent().getStringExtra("BeginPort_ID");
        endport_id = getIntent().getStringExtra("EndPort_ID");

        // If an extra is missing, Java string concatenation writes the text "null" on its side of
        // the dash.
        tv_title.setText(beginport+"-"+endport);
        getFreightQuery();

        // Each row shows the 20GP, 40GP and 40HQ rates through String.valueOf, the route, the
        // publisher name, sailing date, carrier logo, validity range and publisher avatar.
        absBaseAdapter = new AbsBaseAdapter<FreightQueryInfo.DataListBean>(PortListActivity.this, R.layout.item_gangciliebiao) {
            @Override
            protected void bindDatas(ViewHolder mHolder, FreightQueryInfo.DataListBean dataListBean, int position) {

                mHolder.bindTextView(R.id.tv_20gp, String.valueOf(dataListBean.getFM_20GP()));
                mHolder.bindTextView(R.id.tv_40gp, String.valueOf(dataListBean.getFM_40GP()));
                mHolder.bindTextView(R.id.tv_40hq, String.valueOf(dataListBean.getFM_40HQ()));
                mHolder.bindTextView(R.id.tv_hangxian, dataListBean.getFM_Route());
                mHolder.bindTextView(R.id.tv_faburen, dataListBean.getU_Name());
                // FM_IsDirect 1 shows the direct label with the voyage days. Any other value puts
                // the transfer port before the days.
                if (dataListBean.getFM_IsDirect() == 1) {
                    mHolder.bindTextView(R.id.tv_hangcheng, "直达" + dataListBean.getFM_Voyage() + "天");
                    mHolder.bindTextView(R.id.tv_dangqianweizhi, "");
                } else {
                    mHolder.bindTextView(R.id.tv_hangcheng, dataListBean.getTransferPort() + dataListBean.getFM_Voyage() + "天");
                    mHolder.bindTextView(R.id.tv_dangqianweizhi, "中转港:"+dataListBean.getTransferPort());
                }
                mHolder.bindTextView(R.id.tv_chuanqi, dataListBean.getFM_SallingDate());
                mHolder.bindImageView4url(R.id.iv_chuangongsi_logo, dataListBean.getSC_Image());
                // Both dates are formatted with the pattern MM/dd and joined with a dash after the
                // validity prefix.
                mHolder.bindTextView(R.id.tv_youxiaoqi, "有效期:" + DateTimeUtil.format4DateTime(dataListBean.getFM_BeginDate(), "MM/dd") + "-" + DateTimeUtil.format4DateTime(dataListBean.getFM_Enddate(), "MM/dd"));
                CircleImageView iv_faburen_touxiang = mHolder.getView(R.id.iv_faburen_touxiang);
                // U_Image passes through MTextUtils.fangKong before Uri.parse builds the avatar
                // URI for GlideEngine.
                GlideEngine.loadImage(iv_faburen_touxiang, Uri.parse(MTextUtils.fangKong(dataListBean.getU_Image())));
            }
        };
        lv_portlist.setAdapter(absBaseAdapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        lv_portlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * The page value is sent as pageIndex. It starts at 0, and no code in this class changes it,
     * so each query asks for the same page of 10.
     */
    int page = 0;
    AbsBaseAdapter absBaseAdapter;
    List<FreightQueryInfo.DataListBean> dataListBeans;

    /**
     * Results reach the adapter only when the code is 200 and the list is non-null and non-empty.
     * An empty list, another code or an error leaves the adapter's rows as they were.
     */
    private void getFreightQuery() {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams requestParams = httpManager.params(API.postFreightQuery);
        requestParams.addBodyParameter("FM_BeginPortID", beginport_id);
        requestParams.addBodyParameter("FM_EndPortID", endport_id);
        requestParams.addBodyParameter("pageSize", "10");
        requestParams.addBodyParameter("pageIndex", String.valueOf(page));
        httpManager.request(requestParams, new RequestCallBack<NetBean<FreightQueryInfo>>() {
            @Override
            public void onSuccess(NetBean<FreightQueryInfo> result) {
                if (result.getCode() == 200) {
                    dataListBeans = result.getData().getDataList();
                    if (dataListBeans!=null&&dataListBeans.size() > 0) {
                        absBaseAdapter.setDatas(dataListBeans);
                    }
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
