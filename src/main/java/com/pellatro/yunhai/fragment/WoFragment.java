/*
 * Shows the signed-in user's profile header above a two-column staggered grid of posts. A radio
 * group switches the grid between three server lists: the user's posts, their collections and
 * their community posts. The profile is fetched once and stored in the BaseUtil singleton. The
 * header is then always drawn from that stored copy, again on resume and on becoming visible. The
 * three list loaders share one adapter, one backing list and one page index, and each reply
 * replaces the grid's whole contents. So whichever reply arrives last is what the grid shows,
 * whatever tab is checked.
 */
package com.pellatro.yunhai.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.activity.CardActivity;
import com.pellatro.yunhai.activity.ImgActivity;
import com.pellatro.yunhai.activity.MessageActivity;
import com.pellatro.yunhai.activity.MyAttentionFansActivity;
import com.pellatro.yunhai.activity.SettingActivity;
import com.pellatro.yunhai.activity.Setting_BianJiZiLiaoActivity;
import com.pellatro.yunhai.activity.VideoActivity;
import com.pellatro.yunhai.adapter.ZhuYeFaXianAdapter;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseFragment;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.ReleaseInfo;
import com.pellatro.yunhai.bean.UserInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.view.StaggeredDividerItemDecoration;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Views are bound in initView, and the fields below are reused by the network callbacks, so the
 * callbacks assume the view has already been created.
 */
public class WoFragment extends BaseFragment {

    CircleImageView iv_touxiang;
    TextView tv_username;
    TextView tv_zhanghao;
    TextView tv_miaoshu;
    TextView tv_bianjiziliao;
    LinearLayout ll_wodeguanzhu;
    LinearLayout ll_wodefensi;
    TextView tv_guanzhu;
    TextView tv_fensi;
    TextView tv_huozan;
    TextView tv_shoucang;
    RecyclerView recycler_view_wo;
    RadioGroup rg_wo_ziyuan;
    /**
     * This is the only adapter for all three tabs; each loader calls replaceAll on it rather than
     * keeping a list per tab.
     */
    ZhuYeFaXianAdapter setAdapter;
    /**
     * This holds the last profile read from the server or from BaseUtil; setUserInfo overwrites it
     * with the BaseUtil copy every time it runs.
     */
    UserInfo userInfo;

    ImageView iv_dianzimingpian;
    ImageView iv_shezhi;
    ImageView iv_liaotian;

    /**
     * This holds whichever list was loaded last. On a non-empty reply it is replaced by the
     * server's own list object, so a later clear() empties that object.
     */
    private List<ReleaseInfo.DataListBean> listBeans_user = new ArrayList<>();
    /**
     * All three loaders send this as pageIndex. It starts at 1, so with pageSize 200 each request
     * asks for the first 200 items.
     */
    int page_user = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, so nothing is attached here; the fragment host
        // attaches the returned view.
        View view = LayoutInflater.from(me).inflate(R.layout.fragment_wo_test, null);
        initView(view);
        return view;
    }

    /**
     * The views must be bound before initRecy and getUserInfo run, because both use these fields
     * and initRecy already starts a request.
     */
    private void initView(View view) {
        iv_touxiang = view.findViewById(R.id.iv_touxiang);
        tv_username = view.findViewById(R.id.tv_username);
        tv_zhanghao = view.findViewById(R.id.tv_zhanghao);
        tv_miaoshu = view.findViewById(R.id.tv_miaoshu);
        tv_bianjiziliao = view.findViewById(R.id.tv_bianjiziliao);
        ll_wodeguanzhu = view.findViewById(R.id.ll_wodeguanzhu);
        ll_wodefensi = view.findViewById(R.id.ll_wodefensi);
        tv_guanzhu = view.findViewById(R.id.tv_guanzhu);
        tv_fensi = view.findViewById(R.id.tv_fensi);
        tv_huozan = view.findViewById(R.id.tv_huozan);
        tv_shoucang = view.findViewById(R.id.tv_shoucang);
        recycler_view_wo = view.findViewById(R.id.recycler_view_wo);
        rg_wo_ziyuan = view.findViewById(R.id.rg_wo_ziyuan);
        iv_dianzimingpian = view.findViewById(R.id.iv_dianzimingpian);
        iv_shezhi = view.findViewById(R.id.iv_shezhi);
        iv_liaotian = view.findViewById(R.id.iv_liaotian);

        // Sets up the grid and fires the first posts request.
        initRecy();

        // This request is asynchronous; the header stays at its layout defaults until the reply is
        // stored and drawn.
        getUserInfo();

        // Each tab change requests its list from the server again, with nothing cached. A checked
        // id outside the three tabs does nothing.
        rg_wo_ziyuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_tuiwen) {
                    getReleseInfo_user();
                } else if (checkedId == R.id.rb_shoucang) {
                    getReleseInfo_collection();
                } else if (checkedId == R.id.rb_shequ) {
                    getReleseInfo_userCommunityList();
                }
            }
        });
        iv_dianzimingpian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When FastClickUtil reports a quick repeat for this page's key, the tap is
                // dropped so the page is not started twice.
                if (FastClickUtil.isFastClickActivity(CardActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(me, CardActivity.class);
                startActivity(intent);
            }
        });
        iv_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClickActivity(SettingActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(me, SettingActivity.class);
                startActivity(intent);
            }
        });
        iv_liaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClickActivity(MessageActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(me, MessageActivity.class);
                startActivity(intent);
            }
        });
        tv_bianjiziliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClickActivity(Setting_BianJiZiLiaoActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(me, Setting_BianJiZiLiaoActivity.class);
                startActivity(intent);
            }
        });
        ll_wodeguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClickActivity(MyAttentionFansActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                // LIST_TYPE picks the list the shared screen shows: MYATTENTION here and MYFANS
                // for the fans tile. Both tiles use the same fast-click key, so a quick tap on one
                // right after the other is dropped.
                intent.putExtra("LIST_TYPE", "MYATTENTION");
                intent.setClass(me, MyAttentionFansActivity.class);
                startActivity(intent);
            }
        });
        ll_wodefensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClickActivity(MyAttentionFansActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("LIST_TYPE", "MYFANS");
                intent.setClass(me, MyAttentionFansActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the stored user, not the field, and assumes one is stored, which getUserInfo and the
     * account checks in onResume and onHiddenChanged ensure. Counts are printed as plain numbers
     * (a follow count of 12 becomes "12"). The account line is the prefix plus the account, e.g.
     * "海运岛号:1001". The description text is fixed and not taken from the user.
     */
    public void setUserInfo() {
        userInfo = BaseUtil.getInstance().getUserInfo();
        // The avatar URL string is parsed into a Uri and loaded into the circular view by
        // GlideEngine.
        GlideEngine.loadImage(iv_touxiang, Uri.parse(userInfo.getHeardImage()));
        tv_username.setText(userInfo.getName());
        tv_zhanghao.setText("海运岛号:" + userInfo.getAccounts());
        tv_miaoshu.setText("这个人很懒，什么都没有留下...");
        tv_guanzhu.setText(String.valueOf(userInfo.getFollow()));
        tv_fensi.setText(String.valueOf(userInfo.getFans()));
        tv_huozan.setText(String.valueOf(userInfo.getGetPraise()));
        tv_shoucang.setText(String.valueOf(userInfo.getCollection()));
    }

    private void initRecy() {
        // The grid's own size does not depend on its items, so adapter changes skip a re-measure
        // of the RecyclerView itself.
        recycler_view_wo.setHasFixedSize(true);
        // The span count 2 here must match the size of the array in the scroll listener below.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the manager does not move items between columns by itself. The
        // scroll listener triggers that by hand near the top.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_view_wo.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recycler_view_wo.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recycler_view_wo.getItemAnimator()).setSupportsChangeAnimations(false);
        // With change animations off and a zero change duration, a replaceAll refresh redraws
        // items in place instead of cross-fading them.
        recycler_view_wo.getItemAnimator().setChangeDuration(0);

        //添加分割线
        recycler_view_wo.addItemDecoration(new
                StaggeredDividerItemDecoration(me, 4F, 2));

        // Runs on every scroll state change, but acts only once scrolling has stopped.
        recycler_view_wo.addOnScrollListener(new RecyclerView.OnScrollListener() {

            //查找是否有滚动到第一个item（指创建瀑布流布局管理器时参数为2，则代表2列，则查找的左边第0个和右边第1个）,如果有,那么让layoutManager重新计算layout
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //数组长度与列数一致
                int[] firstVisibleItems = new int[2];

                // Fills one position per column, the first item fully visible in that column, or
                // RecyclerView.NO_POSITION when a column has none.
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                // Example: back at the top the array is {0, 1}; the second column matches 1, so
                // spans are reassigned. Mid-list values such as {40, 41} do nothing. Checking only
                // when idle keeps this out of flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1)) {
                    // 重新layout，解决闪现
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        // The adapter is created once here; later loads only swap its data.
        setAdapter = new ZhuYeFaXianAdapter(me);
        recycler_view_wo.setAdapter(setAdapter);

        setAdapter.setOnItemClickLitener(new ZhuYeFaXianAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(ReleaseInfo.DataListBean dataListBean, int position) {
                // Media type 0 opens the image page and 1 opens the video page; any other type
                // ignores the tap. Both pages get the post's id under Contact.RI_ID.
                if (dataListBean.getRI_Media_Type() == 0) {
                    if (FastClickUtil.isFastClickActivity(ImgActivity.class.getSimpleName())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(Contact.RI_ID, dataListBean.getRI_ID());
                    intent.setClass(me, ImgActivity.class);
                    startActivity(intent);
                } else if (dataListBean.getRI_Media_Type() == 1) {
                    if (FastClickUtil.isFastClickActivity(VideoActivity.class.getSimpleName())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(Contact.RI_ID, dataListBean.getRI_ID());
                    intent.setClass(me, VideoActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Loads the posts list once at start-up, before any tab change happens.
        getReleseInfo_user();
    }

    /**
     * Shows the loading indicator, then GETs the user's posts with pageSize 200 and pageIndex
     * page_user. Code 200 replaces the grid, and an empty or null list clears it. Any other code
     * shows the server's message and leaves the grid as it was.
     */
    private void getReleseInfo_user() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        RequestParams params = httpManager.params(API.getUserReleaseInformationList);
        params.addQueryStringParameter("pageSize", "200");
        params.addQueryStringParameter("pageIndex", String.valueOf(page_user));//Current page
        httpManager.request(params, new RequestCallBack<NetBean<ReleaseInfo>>() {
            @Override
            public void onSuccess(NetBean<ReleaseInfo> result) {
                if (result.getCode() == 200) {
                    // On code 200 the reply's data is taken to be present; only the list inside it
                    // is checked for null.
                    List<ReleaseInfo.DataListBean> dataList = result.getData().getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        // The reply's list itself becomes the backing list and is passed to
                        // replaceAll.
                        listBeans_user = dataList;
                        setAdapter.replaceAll(listBeans_user);
                    } else {
                        // An empty reply still empties the grid, so the previous tab's items do
                        // not stay under the newly checked tab.
                        listBeans_user.clear();
                        setAdapter.replaceAll(listBeans_user);
                    }
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                super.onError(ex, result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The indicator is turned off here and not in onSuccess, so a non-200 reply or a
                // failed request does not leave it showing.
                Loading(false);
            }
        });
    }

    /**
     * Same flow as getReleseInfo_user against the collections endpoint. It shares the backing
     * list, the page index and the loading indicator.
     */
    private void getReleseInfo_collection() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        RequestParams params = httpManager.params(API.getUserCollectionInformationList);
        params.addQueryStringParameter("pageSize", "200");
        params.addQueryStringParameter("pageIndex", String.valueOf(page_user));//Current page
        httpManager.request(params, new RequestCallBack<NetBean<ReleaseInfo>>() {
            @Override
            public void onSuccess(NetBean<ReleaseInfo> result) {
                if (result.getCode() == 200) {
                    List<ReleaseInfo.DataListBean> dataList = result.getData().getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        listBeans_user = dataList;
                        setAdapter.replaceAll(listBeans_user);
                    } else {
                        listBeans_user.clear();
                        setAdapter.replaceAll(listBeans_user);
                    }
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                super.onError(ex, result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // This closes the indicator opened at the top of this method.
                Loading(false);
            }
        });
    }

    /**
     * Same flow again against the community endpoint. Its reply replaces whatever the other two
     * loaders last put in the grid.
     */
    private void getReleseInfo_userCommunityList() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        // Only the endpoint differs from the other two loaders; pageSize and pageIndex are the
        // same.
        RequestParams params = httpManager.params(API.getUserCommunityInformationList);
        params.addQueryStringParameter("pageSize", "200");
        params.addQueryStringParameter("pageIndex", String.valueOf(page_user));//Current page
        httpManager.request(params, new RequestCallBack<NetBean<ReleaseInfo>>() {
            @Override
            public void onSuccess(NetBean<ReleaseInfo> result) {
                if (result.getCode() == 200) {
                    List<ReleaseInfo.DataListBean> dataList = result.getData().getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        listBeans_user = dataList;
                        setAdapter.replaceAll(listBeans_user);
                    } else {
                        listBeans_user.clear();
                        setAdapter.replaceAll(listBeans_user);
                    }
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                super.onError(ex, result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }


    /**
     * Fetches the profile with no loading indicator. On code 200 the user is stored in BaseUtil
     * and then drawn. Any other code clears the stored user and shows the server's message.
     */
    private void getUserInfo() {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        RequestParams params = httpManager.params(API.getUserInfo);
        httpManager.request(params, new RequestCallBack<NetBean<UserInfo>>() {
            @Override
            public void onSuccess(NetBean<UserInfo> result) {
                if (result.getCode() == 200) {
                    userInfo = result.getData();
                    // The user must be stored before setUserInfo runs, because setUserInfo reads
                    // it back from BaseUtil and not from the reply.
                    BaseUtil.getInstance().setUserInfo(userInfo);
                    setUserInfo();
                } else {
                    // Clearing the stored user on a failed reply stops later redraws from showing
                    // stale data.
                    BaseUtil.getInstance().clearUserInfo();
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                super.onError(ex, result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is redrawn on every resume so edits made in the settings or profile pages
        // show up. BaseUtil never returns null (an empty UserInfo when none is stored), so the
        // account check covers the time before getUserInfo has stored a user.
        if (BaseUtil.getInstance().getUserInfo().getAccounts() != null) {
            setUserInfo();
        }
    }

    /**
     * Showing or hiding this fragment with a fragment transaction does not call onResume, so the
     * header is redrawn here when it becomes visible, with the same stored-account guard.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible redraws; becoming hidden does nothing beyond the base call.
        if (!hidden) {
            if (BaseUtil.getInstance().getUserInfo().getAccounts() != null) {
                setUserInfo();
            }
            return;
        }
    }
}
