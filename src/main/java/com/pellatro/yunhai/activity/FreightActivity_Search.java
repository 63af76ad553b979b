/*
 * A picker screen that lists ports, shipping companies or routes, chosen by the "Type" intent
 * extra, and returns the tapped row to its caller. onCreate sets the title from the type, attaches
 * one of three adapters and starts the matching loader; each loader posts a request and fills its
 * adapter on a 200 response. Port requests read the title text back as their Type parameter, so
 * the title must be set before getPort runs. The company and route loaders also keep their lists
 * in fields, which the click handler indexes by position before calling setResult and finishing.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.ui.AbsBaseAdapter;
import com.example.baselib.utils.util.MTextUtils;
import com.jaeger.library.StatusBarUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.PortListInfo;
import com.pellatro.yunhai.bean.RouteListInfo;
import com.pellatro.yunhai.bean.ShipCompanyList;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class FreightActivity_Search extends BaseActivity {
    ListView lv_search_gangkou;
    EditText et_neirong;
    TextView tv_search,tv_title;
    ImageView iv_back;
    /**
     * Holds the "Type" extra; the caller must supply it, because it is compared with equals
     * without a null check.
     */
    String type;
    /**
     * All three adapters share the item_gangkouxuanze row layout; only the one matching the type
     * is attached to the list.
     */
    AbsBaseAdapter absBaseAdapter,absBaseAdapter_chuangongsi,absBaseAdapter_hangxian;
    List<PortListInfo.DataListBean> listBeans;
    /**
     * Filled by the company and route loaders and read by position in the click handler; the port
     * branch reads its row through the adapter instead.
     */
    List<ShipCompanyList> shipCompanyLists;
    List<RouteListInfo> routeListInfos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_search);
        StatusBarUtil.setColor(me, getResources().getColor(R.color.colorPrimary), 0);
        lv_search_gangkou=findViewById(R.id.lv_search_gangkou);
        et_neirong=findViewById(R.id.et_neirong);
        tv_search=findViewById(R.id.tv_search);
        tv_title=findViewById(R.id.tv_title);
        iv_back=findViewById(R.id.iv_back);

        type=getIntent().getStringExtra("Type");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank search text sends no request; otherwise each press reloads the port list
                // filtered by the typed name.
                if (MTextUtils.notEmpty(et_neirong.getText().toString()))
                    getPort(et_neirong.getText().toString());
            }
        });
        absBaseAdapter=new AbsBaseAdapter<PortListInfo.DataListBean>(this,R.layout.item_gangkouxuanze) {
            @Override
            protected void bindDatas(ViewHolder holder, PortListInfo.DataListBean obj, int position) {
                // The code field shows the English port name and the name field the Chinese name.
                holder.bindTextView(R.id.tv_gangkoubianhao, obj.getPort_Name_EN());
                holder.bindTextView(R.id.tv_gangkoumingcheng, obj.getPort_Name_CN());
            }
        };

        absBaseAdapter_chuangongsi=new AbsBaseAdapter<ShipCompanyList>(this,R.layout.item_gangkouxuanze) {
            @Override
            protected void bindDatas(ViewHolder holder, ShipCompanyList obj, int position) {
                holder.bindTextView(R.id.tv_gangkoubianhao, obj.getSC_Code());
                holder.bindTextView(R.id.tv_gangkoumingcheng, obj.getSC_Name_CN());
                // Company rows also load a logo from the URL returned by getSC_Image.
                holder.bindImageView4url(R.id.iv_gangkoulogo,obj.getSC_Image());
            }
        };

        absBaseAdapter_hangxian=new AbsBaseAdapter<RouteListInfo>(this,R.layout.item_gangkouxuanze) {
            @Override
            protected void bindDatas(ViewHolder holder, RouteListInfo obj, int position) {
                // Route rows fill only the name field, so the code field and logo keep the
                // layout's defaults.
                holder.bindTextView(R.id.tv_gangkoumingcheng, obj.getRoute_Name());
            }
        };
        // Maps each type to its Chinese label; a type outside these five leaves the layout's title
        // text.
        if (type.equals("QIYUNGANG"))
            tv_title.setText("起运港");
        else  if (type.equals("MUDIGANG"))
            tv_title.setText("目的港");
        else  if (type.equals("ZHONGZHUANGANG"))
            tv_title.setText("中转港");
        else  if (type.equals("CHUANGONGSI"))
            tv_title.setText("船公司");
        else  if (type.equals("HANGXIAN"))
            tv_title.setText("航线");

        // CHUANGONGSI and HANGXIAN get their own adapter and loader; every other type, including
        // unrecognized ones, falls through to the port list.
        if (type.equals("CHUANGONGSI")){
            lv_search_gangkou.setAdapter(absBaseAdapter_chuangongsi);
            getShipCompanyList();
        } else {
            if (type.equals("HANGXIAN")){
                lv_search_gangkou.setAdapter(absBaseAdapter_hangxian);
                getRouteList();
            } else {
                lv_search_gangkou.setAdapter(absBaseAdapter);
                // The first port load sends an empty Port_Name.
                getPort("");
            }
        }

        lv_search_gangkou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // The position indexes the list the matching loader passed to the adapter (for
                // ports, the adapter's own rows), so the branch order must mirror the adapter choice above.
                if (type.equals("CHUANGONGSI")){
                    ShipCompanyList shipCompanyList;
                    shipCompanyList=shipCompanyLists.get(position);
                    intent.putExtra("Message",shipCompanyList.getSC_Name_CN());
                    intent.putExtra("Message_id",shipCompanyList.getSC_ID());
                } else if (type.equals("HANGXIAN")){
                    RouteListInfo routeListInfo;
                    routeListInfo=routeListInfos.get(position);
                    intent.putExtra("Message",routeListInfo.getRoute_Name());
                    intent.putExtra("Message_id",routeListInfo.getRoute_ID());
                } else {
                    PortListInfo.DataListBean dataListBean;
                    // The port row comes from absBaseAdapter.getItem, so it is whatever row the
                    // adapter currently shows at that position.
                    dataListBean=(PortListInfo.DataListBean) absBaseAdapter.getItem(position);
                    intent.putExtra("Message",dataListBean.getPort_Name());
                    intent.putExtra("Message_id",dataListBean.getPort_ID());
                }

                // Hands the row's display name as "Message" and its ID as "Message_id" back to the
                // launching activity, then closes this screen.
                setResult(RESULT_OK,intent);
                me.finish();

            }
        });
    }

    //港口列表

    /**
     *
     * @param Port_Name  港口名称
     */
    private void getPort(String Port_Name) {
        // The loading indicator turned on here is turned off in onFinished, so it clears after
        // both success and error.
        Loading(true);
        HttpManager mHttpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);

        RequestParams params = mHttpManager.params(API.getPortList);
        // 中转港 is queried with the destination-port type
        if (tv_title.getText().toString().equals("中转港"))
            params.addBodyParameter("Type","目的港");
        else
            params.addBodyParameter("Type",tv_title.getText().toString());
        params.addBodyParameter("Port_Name", Port_Name);
        // Only page 1 with a page size of 10 is requested; no later pages are fetched.
        params.addBodyParameter("pageSize","10");
        params.addBodyParameter("pageIndex","1");

        mHttpManager.request(params, new RequestCallBack<NetBean<PortListInfo>>() {
            @Override
            public void onSuccess(NetBean<PortListInfo> response) {
                // Only a response with code 200 touches the list; any other code leaves the
                // current rows in place.
                if (response.getCode() == 200) {
                    listBeans =response.getData().getDataList();
                    if (listBeans !=null&& listBeans.size()>0){
                        // An empty or null result does not replace the adapter data, so a search
                        // with no matches keeps the previous rows on screen.
                        absBaseAdapter.setDatas(listBeans);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errMsg) {
                // Errors are left to the base callback; no message is shown here.
                super.onError(ex, errMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }
    //船公司列表
    private void getShipCompanyList() {
        Loading(true);
        HttpManager mHttpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);

        // The company request carries no body parameters, unlike the port request.
        RequestParams params = mHttpManager.params(API.getshipcampanylist);

        mHttpManager.request(params, new RequestCallBack<NetBeanS<ShipCompanyList>>() {
            @Override
            public void onSuccess(NetBeanS<ShipCompanyList> response) {
                if (response.getCode() == 200) {
                    // Kept in the field so a tap can map its position back to the company record.
                    shipCompanyLists=response.getData();
                    if (shipCompanyLists !=null&&shipCompanyLists.size()>0){
                        absBaseAdapter_chuangongsi.setDatas(shipCompanyLists);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errMsg) {
                super.onError(ex, errMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the indicator set at the start of getShipCompanyList.
                Loading(false);
            }
        });
    }

    //航线列表
    private void getRouteList() {
        Loading(true);
        HttpManager mHttpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);

        // Like the company request, the route request is sent without filters or paging.
        RequestParams params = mHttpManager.params(API.getRoutelist);

        mHttpManager.request(params, new RequestCallBack<NetBeanS<RouteListInfo>>() {
            @Override
            public void onSuccess(NetBeanS<RouteListInfo> response) {
                if (response.getCode() == 200) {
                    // Kept in the field for the click handler's position lookup.
                    routeListInfos=response.getData();
                    if (routeListInfos !=null&&routeListInfos.size()>0){
                        absBaseAdapter_hangxian.setDatas(routeListInfos);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errMsg) {
                super.onError(ex, errMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the indicator set at the start of getRouteList, whatever the response.
                Loading(false);
            }
        });
    }
}
