package com.pellatro.yunhai.util.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.adapter.PingLunAdapter;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.bean.CommentListInfo;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 视频页的评论列表（底部弹出）：评论与回复，回复、删除后重新加载
 */
public class PingLunDialog extends Dialog {
    private final Activity activity;
    private final ExpandableListView listView;
    private int riId;

    public PingLunDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        listView = new ExpandableListView(activity);
        listView.setGroupIndicator(null);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
    }

    public void show(int riId) {
        this.riId = riId;
        show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        }
        loadComments();
    }

    private void loadComments() {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(activity);
        RequestParams requestParams = httpManager.params(API.getCommentList);
        requestParams.addQueryStringParameter("RI_ID", String.valueOf(riId));
        httpManager.request(requestParams, new RequestCallBack<NetBeanS<CommentListInfo>>() {
            @Override
            public void onSuccess(NetBeanS<CommentListInfo> result) {
                if (result.getCode() != 200) {
                    ToastUtil.showLong(result.getErrorMessage());
                    return;
                }
                // PingLunAdapter 需要 Activity 作为 Context
                PingLunAdapter adapter = new PingLunAdapter(activity, result.getData());
                listView.setAdapter(adapter);
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
                adapter.setOnItemHuiFuClickLitener(new PingLunAdapter.OnItemHuiFuClickLitener() {
                    @Override
                    public void onHuiFuSuccess() {
                        loadComments();
                    }
                });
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
}
