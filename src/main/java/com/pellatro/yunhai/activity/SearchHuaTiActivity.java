/*
 * Lets the user pick a topic and hands the chosen name back to the caller through the activity
 * result, under the extra "Topic_Name". It loads the full topic list as it opens and searches
 * topics by the typed keyword. Both request methods post through HttpManager and, on a 200 code,
 * branch on isAdd. When isAdd is true, a non-empty page goes to the adapter, while an empty page
 * steps page back and shows a toast. When isAdd is false, the result becomes the shown list, and
 * an empty keyword search reveals a row offering to create a topic from the keyword.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.ui.AbsBaseAdapter;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.HuaTiInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class SearchHuaTiActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    TextView tv_search;
    EditText et_neirong;
    ImageView iv_back;
    LinearLayout ll_xinzenghuati;
    TextView tv_xinzenghuati;
    SmartRefreshLayout smartRefreshLayout_huati;
    ListView lv_search_huati;
    AbsBaseAdapter absBaseAdapter;
    /**
     * Mirror of the rows last received; a first page is assigned by reference, so it can be the
     * very list the response returned.
     */
    private List<HuaTiInfo.DataListBean> listBeans = new ArrayList<>();
    /**
     * 1-based page index that the keyword search sends as pageIndex; onRefresh resets it to 1 and
     * onLoadMore raises it by one.
     */
    int page = 1;
    /**
     * Chooses how a response is applied: true treats it as a further page, false as a first page
     * that replaces what is shown.
     */
    public boolean isAdd = false;
    /**
     * Text read from the search box on the last search press, and the name returned by the
     * create-topic row, so it is null until the search button is pressed.
     */
    String keywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_huati);
        tv_search = findViewById(R.id.tv_search);
        et_neirong = findViewById(R.id.et_neirong);
        iv_back = findViewById(R.id.iv_back);
        ll_xinzenghuati = findViewById(R.id.ll_xinzenghuati);
        tv_xinzenghuati = findViewById(R.id.tv_xinzenghuati);
        smartRefreshLayout_huati = findViewById(R.id.smartRefreshLayout_huati);
        lv_search_huati = findViewById(R.id.lv_search_huati);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });

        // Each row shows the topic name and its count after the 推文 label; the image is loaded
        // through GlideEngine only when its URL is non-empty.
        absBaseAdapter = new AbsBaseAdapter<HuaTiInfo.DataListBean>(this, R.layout.item_search_huati) {
            @Override
            protected void bindDatas(ViewHolder viewHolder, HuaTiInfo.DataListBean item, int position) {
                viewHolder.bindTextView(R.id.tv_huatimingcheng, item.getRIT_Name());
                viewHolder.bindTextView(R.id.tv_tuiwen, "推文：" + item.getRIT_Count());
                if (MTextUtils.notEmpty(item.getRIT_Image())) {
                    GlideEngine.loadImage(viewHolder.getView(R.id.iv_touxiang), Uri.parse(item.getRIT_Image()));
                }
            }
        };
        lv_search_huati.setAdapter(absBaseAdapter);
        lv_search_huati.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads the name from the adapter's own rows, which are the rows on screen.
                intent.putExtra("Topic_Name", ((HuaTiInfo.DataListBean) absBaseAdapter.getItem(position)).getRIT_Name());
                setResult(RESULT_OK, intent);
                me.finish();
            }
        });


        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywords = et_neirong.getText().toString();
                // Empty text shows a toast and sends no request, but keywords has already been
                // overwritten with that empty text.
                if (MTextUtils.notEmpty(keywords)) {
                    getHuaTiInfo_Key();
                } else {
                    ToastUtil.showLong("您想搜点什么呢？");
                }
            }
        });

        // Returns the raw search keyword as the topic name, for the case where the search found no
        // topic with that name.
        ll_xinzenghuati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Topic_Name", keywords);
                setResult(RESULT_OK, intent);
                me.finish();
            }
        });

        // Runs once as the screen opens; with isAdd still false, the answer fills the list as a
        // first page.
        getHuaTiInfo();

    }

    /**
     * Posts to the topic-list endpoint with no body parameters and applies the answer by the same
     * isAdd rules as the keyword search, without the create-topic row.
     */
    private void getHuaTiInfo() {
        HttpManager buildHttp = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        RequestParams params = buildHttp.params(API.getTopicList);
        buildHttp.request(params, new RequestCallBack<NetBean<HuaTiInfo>>() {
            @Override
            public void onSuccess(NetBean<HuaTiInfo> info) {
                if (info.getCode() == 200) {
                    List<HuaTiInfo.DataListBean> dataList = info.getData().getDataList();
                    if (isAdd) {
                        if (dataList != null && dataList.size() > 0) {
                            listBeans.addAll(dataList);
                            absBaseAdapter.setDatas(dataList);
                        } else {
                            page--;
                            ToastUtil.showShort("没有更多数据了");
                        }
                        // finishLoadMore(1000) and finishRefresh(1000) close the layout's
                        // indicator after a 1000 ms delay.
                        smartRefreshLayout_huati.finishLoadMore(1000);
                    } else {
                        if (dataList != null && dataList.size() > 0) {
                            listBeans = dataList;
                            absBaseAdapter.setDatas(dataList);
                        } else {
                            listBeans.clear();
                            absBaseAdapter.setDatas(dataList);
                        }
                        smartRefreshLayout_huati.finishRefresh(1000);
                    }
                } else {
                    ToastUtil.showLong(info.getErrorMessage());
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

    /**
     * Searches by keywords at 10 rows per page for the current page. listBeans is replaced with a
     * fresh empty list before anything else, so the mirror is emptied even when the request then
     * fails.
     */
    private void getHuaTiInfo_Key() {
        listBeans = new ArrayList<>();
        HttpManager buildHttp = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        RequestParams params = buildHttp.params(API.getTopicQueryList);
        // The click handler already refuses empty text, so this return only guards other callers;
        // it comes after listBeans has been emptied.
        if (MTextUtils.isEmpty(keywords)) {
            return;
        }
        params.addBodyParameter("keyword", keywords);
        params.addBodyParameter("pageSize", "10");
        // Example: page is 1 after a refresh; two load-more calls raise it to 3, so pageIndex is
        // sent as "3".
        params.addBodyParameter("pageIndex", String.valueOf(page));
        buildHttp.request(params, new RequestCallBack<NetBean<HuaTiInfo>>() {
            @Override
            public void onSuccess(NetBean<HuaTiInfo> info) {
                if (info.getCode() == 200) {
                    List<HuaTiInfo.DataListBean> dataList = info.getData().getDataList();
                    if (isAdd) {
                        if (dataList != null && dataList.size() > 0) {
                            listBeans.addAll(dataList);
                            absBaseAdapter.setDatas(dataList);
                        } else {
                            // An empty further page undoes the raise from onLoadMore, so the next
                            // load-more asks for the same page again; e.g. page 3 comes back empty
                            // and page returns to 2.
                            page--;
                            ToastUtil.showShort("没有更多数据了");
                        }
                        smartRefreshLayout_huati.finishLoadMore(1000);
                    } else {
                        if (dataList != null && dataList.size() > 0) {
                            // Hits hide the create-topic row that an earlier empty search may have
                            // left visible.
                            ll_xinzenghuati.setVisibility(View.GONE);
                            listBeans = dataList;
                            absBaseAdapter.setDatas(dataList);
                        } else {
                            // No hits empty the list and offer the keyword as a new topic, e.g.
                            // searching 猫 shows 创建新话题：猫.
                            listBeans.clear();
                            absBaseAdapter.setDatas(dataList);
                            ToastUtil.showShort("暂无更多信息");
                            ll_xinzenghuati.setVisibility(View.VISIBLE);
                            tv_xinzenghuati.setText("创建新话题：" + keywords);
                        }
                        smartRefreshLayout_huati.finishRefresh(1000);
                    }
                } else {
                    ToastUtil.showLong(info.getErrorMessage());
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

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Only sets paging state; the next search request reads isAdd and page.
        isAdd = true;
        page++;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isAdd = false;
        page = 1;
    }
}
