/*
 * Builds one cost entry and hands it back to the calling activity as a result. onCreate wires the
 * form and loads the first page of suggested fee names into a wrapping flexbox list; tapping a
 * name fills the name field, and a load-more button fetches further pages. Two radio groups set
 * the unit type and the currency on info, and the unit also chooses which price inputs are
 * visible. On confirm, getText copies the name and the prices that fit the current unit into info,
 * and the activity finishes with RESULT_OK and info under the Cost extra.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.util.datahelp.GsonUtils;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jaeger.library.StatusBarUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.adapter.KuaiShuTianJiaAdapter;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.CostInfo;
import com.pellatro.yunhai.bean.FreeNameInfo;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class AddCostActivity extends BaseActivity {

    ImageView iv_back;
    RecyclerView mRecyclerView;
    ImageView iv_jiazaigengduo;
    EditText et_feiyongmingcheng;
    EditText et_danjia;
    EditText et_danjia_20gp;
    EditText et_danjia_40gp;
    EditText et_danjia_40hq;
    LinearLayout ll_anxiangshoufei;
    LinearLayout ll_anpiaoshoufei;
    CheckBox cb_fufeixuanze;
    RadioGroup rg_danwei;
    RadioGroup rg_bizhong;
    Button btn_ok;

    KuaiShuTianJiaAdapter jiaAdapter;
    /**
     * Page index sent as pageIndex. It starts at 1, is raised before each load-more request, and
     * is lowered again when that request fails.
     */
    int page = 1;

    /**
     * Filled by the radio listeners and getText, then returned to the caller as the Cost extra.
     */
    CostInfo info = new CostInfo();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cost);
        StatusBarUtil.setColor(me, getResources().getColor(R.color.colorPrimary), 0);
        iv_back = findViewById(R.id.iv_back);
        mRecyclerView = findViewById(R.id.rv_kuaisutianjia);
        iv_jiazaigengduo = findViewById(R.id.iv_jiazaigengduo);
        et_feiyongmingcheng = findViewById(R.id.et_feiyongmingcheng);
        et_danjia = findViewById(R.id.et_danjia);
        et_danjia_20gp = findViewById(R.id.et_danjia_20gp);
        et_danjia_40gp = findViewById(R.id.et_danjia_40gp);
        et_danjia_40hq = findViewById(R.id.et_danjia_40hq);
        ll_anxiangshoufei = findViewById(R.id.ll_anxiangshoufei);
        ll_anpiaoshoufei = findViewById(R.id.ll_anpiaoshoufei);
        cb_fufeixuanze = findViewById(R.id.cb_fufeixuanze);
        rg_danwei = findViewById(R.id.rg_danwei);
        rg_bizhong = findViewById(R.id.rg_bizhong);
        btn_ok = findViewById(R.id.btn_ok);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        iv_jiazaigengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before the request so that pageIndex carries the next page; for
                // example, the first tap asks for page 2.
                page += 1;
                getFreeNameList();
            }
        });
        rg_danwei.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching the unit shows only the matching price inputs and sets FS_Type, which
                // getText uses to decide which price fields to fill.
                if (checkedId == R.id.rb_piao) {
                    ll_anpiaoshoufei.setVisibility(View.VISIBLE);
                    ll_anxiangshoufei.setVisibility(View.GONE);
                    // The checkbox is only visible for the 箱 unit, and isFuPrice is only read on
                    // that branch of getText.
                    cb_fufeixuanze.setVisibility(View.GONE);
                    info.setFS_Type("票");
                } else if (checkedId == R.id.rb_xiang) {
                    ll_anpiaoshoufei.setVisibility(View.GONE);
                    ll_anxiangshoufei.setVisibility(View.VISIBLE);
                    cb_fufeixuanze.setVisibility(View.VISIBLE);
                    info.setFS_Type("箱");
                }
            }
        });
        rg_bizhong.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_rmb) {
                    info.setFS_Currency("CNY");
                } else if (checkedId == R.id.rb_usd) {
                    info.setFS_Currency("USD");
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText copies the inputs into info before it is logged and sent back; no input
                // is checked for content first.
                getText();
                L.d(GsonUtils.toJSON(info));
                Intent intent = new Intent();
                // info travels as an Intent extra, so CostInfo has to be Serializable or
                // Parcelable.
                intent.putExtra("Cost", info);
                setResult(RESULT_OK, intent);
                me.finish();
            }
        });
        cb_fufeixuanze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isFuPrice = isChecked;
            }
        });

        // The list request is asynchronous, and its callback uses jiaAdapter, which initRev
        // creates on the next line.
        getFreeNameList();
        initRev();

        // Defaults for FS_Type and FS_Currency, because the radio listeners fire only on a change.
        // getText calls equals on FS_Type, so it must be set before confirm.
        info.setFS_Type("票");
        info.setFS_Currency("CNY");
    }

    private void initRev() {
        // Lays the suggested names out in rows that wrap, flowing from the start of each row.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        //设置主轴排列方式
        manager.setFlexDirection(FlexDirection.ROW);
        //设置是否换行
        manager.setFlexWrap(FlexWrap.WRAP);
        //设置项目对齐方式
        manager.setAlignItems(AlignItems.CENTER);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        mRecyclerView.setLayoutManager(manager);

        jiaAdapter = new KuaiShuTianJiaAdapter(me);
        mRecyclerView.setAdapter(jiaAdapter);
        jiaAdapter.setOnItemClickLitener(new KuaiShuTianJiaAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(FreeNameInfo.DataListBean item, int pos) {
                // A tap only fills the name field; the user can still edit the text.
                et_feiyongmingcheng.setText(item.getSFN_Name());
            }
        });
    }

    private void getFreeNameList() {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams params = httpManager.params(API.postFreeNameList);
        // Ten names per request, with pageIndex taken from the current page counter.
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("pageIndex", String.valueOf(page));
        httpManager.request(params, new RequestCallBack<NetBean<FreeNameInfo>>() {
            @Override
            public void onSuccess(NetBean<FreeNameInfo> netBean) {
                if (netBean.getCode() == 200) {
                    List<FreeNameInfo.DataListBean> dataList = netBean.getData().getDataList();
                    // Each non-empty page is appended to the adapter. An empty page shows a toast
                    // but leaves page advanced, so the next tap asks for the index after it.
                    if (dataList != null && dataList.size() > 0) {
                        jiaAdapter.addData(dataList);
                    } else {
                        ToastUtil.showLong("没有更多数据了");
                    }
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
                // The page that failed is asked for again on the next tap.
                page -= 1;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    //获取所有的输入
    private void getText() {
        info.setFS_Name(MTextUtils.fangKong(et_feiyongmingcheng.getText().toString()));
        // For 票, only FS_Price is kept and the three container prices are cleared; for any other
        // type, only the container prices are kept and FS_Price is cleared.
        if (info.getFS_Type().equals("票")) {
            info.setFS_Price(MTextUtils.fangKong(et_danjia.getText().toString()));
            info.setFS_Price_20GP("");
            info.setFS_Price_40GP("");
            info.setFS_Price_40HQ("");
        } else {
            if (isFuPrice) {
                // With the checkbox ticked, each container price gets a leading minus, so 120 is
                // sent as -120.
                info.setFS_Price_20GP("-" + MTextUtils.fangKong(et_danjia_20gp.getText().toString()));
                info.setFS_Price_40GP("-" + MTextUtils.fangKong(et_danjia_40gp.getText().toString()));
                info.setFS_Price_40HQ("-" + MTextUtils.fangKong(et_danjia_40hq.getText().toString()));
            } else {
                info.setFS_Price_20GP(MTextUtils.fangKong(et_danjia_20gp.getText().toString()));
                info.setFS_Price_40GP(MTextUtils.fangKong(et_danjia_40gp.getText().toString()));
                info.setFS_Price_40HQ(MTextUtils.fangKong(et_danjia_40hq.getText().toString()));
            }
            info.setFS_Price("");
        }
    }

    /**
     * Mirrors the checkbox; false until it is ticked.
     */
    boolean isFuPrice = false;
}
