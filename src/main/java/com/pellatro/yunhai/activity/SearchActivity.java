/*
 * Runs a keyword search on two pages that are switched only from code. Page 0 holds "全部" results
 * in a two-column staggered grid with pull-to-refresh and load-more. Page 1 holds "用户" results in
 * a list with follow buttons. Both fetch methods share the keywords, querytype and page fields,
 * and getReleseInfo also reads isAdd. The radio group and the search button copy the edit text
 * into keywords and reset paging. Changing the page sets querytype and fetches for that page.
 * Tapping a follow button flips its label at once and then posts the follow request.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.ui.AbsBaseAdapter;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.MViewUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.adapter.NoScrollPagerAdapter;
import com.pellatro.yunhai.adapter.ZhuYeFaXianAdapter;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.AttentionUserResult;
import com.pellatro.yunhai.bean.ReleaseInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.view.NoScrollViewPager;
import com.pellatro.yunhai.util.view.StaggeredDividerItemDecoration;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class SearchActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {


    TextView tv_search;
    EditText et_neirong;
    RadioGroup rg_shaixuan;
    NoScrollViewPager viewPager;
    ImageView iv_back;
    NoScrollPagerAdapter adapter;


    SmartRefreshLayout smartRefreshLayout_quanbu;
    SmartRefreshLayout smartRefreshLayout_yonghu;
    RecyclerView recycler_search;
    ZhuYeFaXianAdapter setAdapter;
    /**
     * Mirrors the all-results grid. A refresh replaces it with the response list itself, a
     * load-more appends to it, and a refresh with no results clears it.
     */
    private List<ReleaseInfo.DataListBean> listBeans = new ArrayList<>();
    /**
     * 1-based page index for the all-results request. It is reset to 1 on refresh and on each new
     * search or tab switch, and advanced on load-more.
     */
    int page = 1;
    /**
     * When true, the next all-results response is appended to the grid; when false, it replaces
     * the grid. onLoadMore sets it to true. onRefresh, the search button and a tab change set it
     * to false.
     */
    public boolean isAdd = false;
    ListView lv_search_yonghu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        tv_search = findViewById(R.id.tv_search);
        et_neirong = findViewById(R.id.et_neirong);
        rg_shaixuan = findViewById(R.id.rg_shaixuan);
        iv_back = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.vp_viewpager_search);

        rg_shaixuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The tab change only stores the keyword and resets paging. The fetch runs in
                // onPageSelected, which also sets querytype for the new page.
                keywords = et_neirong.getText().toString();
                page = 1; isAdd = false;
                if (checkedId == R.id.rb_quanbu) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_yonghu) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        ArrayList<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(me);
        View view_quanbu = inflater.inflate(R.layout.view_quanbu, null);
        View view_yonghu = inflater.inflate(R.layout.view_yonghu, null);

        views.add(view_quanbu);
        views.add(view_yonghu);
        adapter = new NoScrollPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        initQuanBu(view_quanbu);
        initYongHu(view_yonghu);

        // The page-change listener is added further down, so this call fetches nothing. The first
        // results come from the search button.
        viewPager.setCurrentItem(0);


        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty keyword shows a toast and sends nothing. Otherwise querytype
                // picks which of the two fetch methods runs.
                keywords = et_neirong.getText().toString();
                page = 1; isAdd = false;
                if (MTextUtils.notEmpty(keywords)) {
                    if ("用户".equals(querytype)) {
                        getReleseInfo_YongHu();
                    } else {
                        getReleseInfo();
                    }
                } else {
                    ToastUtil.showLong("您想搜点什么呢？");
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // querytype must be set before the fetch, because both fetch methods send it as
                // the querytype parameter.
                if(position==0){
                    querytype="全部";
                    getReleseInfo();
                }else if(position==1){
                    querytype="用户";
                    getReleseInfo_YongHu();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Starts as "全部" to match page 0. It is changed only in onPageSelected and read by the search
     * button and both fetch methods.
     */
    String querytype="全部";

    private void initQuanBu(View view) {
        smartRefreshLayout_quanbu = view.findViewById(R.id.smartRefreshLayout);
        recycler_search = view.findViewById(R.id.rv_search);
        initRecy();
    }
    AbsBaseAdapter absBaseAdapter;
    /**
     * Builds the user-row adapter. Each row shows the nickname, account, tweet and fan counts, a
     * rounded avatar and a follow button, and tapping the row opens that user's profile.
     */
    private void initYongHu(final View view) {
        smartRefreshLayout_yonghu = view.findViewById(R.id.smartRefreshLayout_yonghu);
        lv_search_yonghu = view.findViewById(R.id.lv_search_yonghu);
        absBaseAdapter=new AbsBaseAdapter<ReleaseInfo.DataListBean>(SearchActivity.this, R.layout.item_search_yonghu) {
            @Override
            protected void bindDatas(ViewHolder mHolder, final ReleaseInfo.DataListBean dataListBean, int pos) {
               mHolder.bindTextView(R.id.tv_nicheng,dataListBean.getU_Name());
               mHolder.bindTextView(R.id.tv_zhanghao,"云海账号:"+dataListBean.getU_Accounts());
               mHolder.bindTextView(R.id.tv_fensi,"推文· "+dataListBean.getU_Tweets()+" | "+"粉丝·"+dataListBean.getU_Fans());
                ImageView iv_touxiang = mHolder.getView(R.id.iv_touxiang);

                // The corner radius is 30 dp, converted to pixels by MViewUtils.dip2px.
                Glide.with(me).load(dataListBean.getU_Image()).apply(RequestOptions.bitmapTransform(new RoundedCorners(MViewUtils.dip2px(me, 30)))).into(iv_touxiang);
                final TextView tv_guanzhu = mHolder.getView(R.id.tv_guanzhu);
                // A U_IsAttention of 0 gets the unfollowed style, and any other value gets the
                // followed style. Each branch sets the text, colour and background, so a reused
                // row view does not keep the previous row's style.
                if(dataListBean.getU_IsAttention()==0){
                    tv_guanzhu.setText("关注");
                    tv_guanzhu.setTextColor(SearchActivity.this.getResources().getColor(R.color.red));
                    tv_guanzhu.setBackgroundResource(R.drawable.bg_yonghu_guanzhu);
                }else{
                    tv_guanzhu.setText("已关注");
                    tv_guanzhu.setTextColor(SearchActivity.this.getResources().getColor(R.color.colorHint));
                    tv_guanzhu.setBackgroundResource(R.drawable.bg_yonghu_yiguanzhu);
                }
                tv_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's current label, not U_IsAttention, decides the next state.
                        // The label and U_IsAttention are flipped before the server answers, and
                        // rows for the signed-in user's own ID are not flipped.
                        if(dataListBean.getU_ID()!= BaseUtil.getInstance().getUserInfo().getUid()){
                            if(tv_guanzhu.getText().toString().equals("关注")){
                                dataListBean.setU_IsAttention(1);
                                tv_guanzhu.setText("已关注");
                                tv_guanzhu.setTextColor(SearchActivity.this.getResources().getColor(R.color.colorHint));
                                tv_guanzhu.setBackgroundResource(R.drawable.bg_yonghu_yiguanzhu);
                            }else{
                                dataListBean.setU_IsAttention(0);
                                tv_guanzhu.setText("关注");
                                tv_guanzhu.setTextColor(SearchActivity.this.getResources().getColor(R.color.red));
                                tv_guanzhu.setBackgroundResource(R.drawable.bg_yonghu_guanzhu);
                            }
                        }
                        // The request goes out on every tap, including on the signed-in user's own
                        // row, and the label has already changed before it is sent.
                        postAttentionUser(String.valueOf(dataListBean.getU_ID()));
                    }
                });
                   LinearLayout ll_search_yonghu= mHolder.getView(R.id.ll_search_yonghu);
                   ll_search_yonghu.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // The launch is skipped when FastClickUtil reports a fast click for the
                           // key formed by the profile activity's simple name.
                           if(FastClickUtil.isFastClickActivity(OtherUserInfoActivity.class.getSimpleName()))return;
                           Intent intent = new Intent();
                           // The row's U_ID travels to the profile screen under Contact.OTHER_UID.
                           intent.putExtra(Contact.OTHER_UID, dataListBean.getU_ID());
                           intent.setClass(me, OtherUserInfoActivity.class);
                           startActivity(intent);
                       }
                   });
            }
        };
        lv_search_yonghu.setAdapter(absBaseAdapter);
        lv_search_yonghu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initRecy() {
        recycler_search.setHasFixedSize(true);

        // GAP_HANDLING_NONE stops the layout manager from moving items to close gaps by itself, so
        // the scroll listener below reassigns spans instead.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_search.setLayoutManager(layoutManager);

        //关闭 item 变化动画
        ((DefaultItemAnimator) recycler_search.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recycler_search.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler_search.getItemAnimator().setChangeDuration(0);
        recycler_search.addItemDecoration(new StaggeredDividerItemDecoration(me, 4, 2));
        //滚动停止且首个完整可见项为 1 时重新分配列
        recycler_search.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // findFirstCompletelyVisibleItemPositions fills one entry per span, so the array
                // must have a length equal to the span count of 2.
                int[] position = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(position);
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (position[0] == 1 || position[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        setAdapter = new ZhuYeFaXianAdapter(me);
        recycler_search.setAdapter(setAdapter);
        setAdapter.setOnItemClickLitener(new ZhuYeFaXianAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(ReleaseInfo.DataListBean data, int position) {
                // An RI_Media_Type of 0 opens ImgActivity and 1 opens VideoActivity, each with the
                // post's RI_ID. Any other type does nothing.
                if (data.getRI_Media_Type() == 0) {
                    if(FastClickUtil.isFastClickActivity(ImgActivity.class.getSimpleName()))return;
                    Intent intent = new Intent();
                    intent.putExtra(Contact.RI_ID, data.getRI_ID());
                    intent.setClass(me, ImgActivity.class);
                    startActivity(intent);
                } else if (data.getRI_Media_Type() == 1) {
                    if(FastClickUtil.isFastClickActivity(VideoActivity.class.getSimpleName()))return;
                    Intent intent = new Intent();
                    intent.putExtra(Contact.RI_ID, data.getRI_ID());
                    intent.setClass(me, VideoActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Both listeners are this activity, so a pull calls onRefresh and a bottom drag calls
        // onLoadMore. Only the all-results layout is wired here, and smartRefreshLayout_yonghu
        // gets no listeners.
        smartRefreshLayout_quanbu.setRefreshHeader(new MaterialHeader(Objects.requireNonNull(me)).setColorSchemeResources(R.color.colorPrimary));
        smartRefreshLayout_quanbu.setRefreshFooter(new BallPulseFooter(me).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout_quanbu.setPrimaryColors(getResources().getColor(R.color.colorPrimary));
        smartRefreshLayout_quanbu.setOnRefreshListener(this);
        smartRefreshLayout_quanbu.setOnLoadMoreListener(this);
    }


    /**
     * Set only by the search button and a tab change, so refresh and load-more keep using the last
     * captured text even after the field is edited.
     */
    String keywords;

    /**
     * 获取搜索结果全部
     **/
    private void getReleseInfo() {
        // Sends a GET to getHomeQuery with keyword, querytype, a page size of 10 and the shared
        // page, then appends or replaces the grid's rows according to isAdd.
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        RequestParams requestParams = httpManager.params(API.getHomeQuery);
        // The request is built but never sent for a null or empty keyword; a pull that asked for
        // it ends at once and a load-more gives its page back.
        if (MTextUtils.isEmpty(keywords)) {
            if (isAdd) page--;
            smartRefreshLayout_quanbu.finishRefresh(1000);
            smartRefreshLayout_quanbu.finishLoadMore(1000);
            return;
        }
        requestParams.addQueryStringParameter("keyword", keywords);
        requestParams.addQueryStringParameter("querytype", querytype);
        requestParams.addQueryStringParameter("pageSize", "10");
        requestParams.addQueryStringParameter("pageIndex", String.valueOf(page));
        httpManager.request(requestParams, new RequestCallBack<NetBean<ReleaseInfo>>() {

            @Override
            public void onSuccess(NetBean<ReleaseInfo> result) {
                if (result.getCode() == 200) {
                    List<ReleaseInfo.DataListBean> listBeanList = result.getData().getDataList();
                    // isAdd is set by onLoadMore/onRefresh or a new search before the request. A later call can
                    // change it while an earlier response is still pending.
                    if (isAdd) {
                        //加载更多
                        if (null != listBeanList && listBeanList.size() > 0) {
                            // Example: after page 1 returns 10 items, load-more moves page to 2,
                            // and 8 returned items grow the grid to 18. If page 2 comes back
                            // empty, page drops back to 1, so the next load-more asks for page 2
                            // again.
                            listBeans.addAll(listBeanList);
                            setAdapter.addData(listBeanList);
                        } else {
                            page--;
                            ToastUtil.showShort("没有更多数据了");
                        }
                        smartRefreshLayout_quanbu.finishLoadMore(1000);
                    } else {
                        //刷新
                        if (null != listBeanList && listBeanList.size() > 0) {
                            // The field now points at the response's own list rather than a copy,
                            // so later appends go into that list.
                            listBeans = listBeanList;
                            setAdapter.replaceAll(listBeanList);
                        } else {
                            // With no results, the mirror is cleared and the response's list,
                            // which may be null, is passed to replaceAll, and a toast is shown.
                            listBeans.clear();
                            setAdapter.replaceAll(listBeanList);
                            ToastUtil.showShort("暂无更多信息");
                        }
                        smartRefreshLayout_quanbu.finishRefresh(1000);
                    }
                } else {
                    // A code other than 200 shows the server's error message.
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                super.onError(ex, errorMsg);
                // The pull ends and a load-more gives its page back, so the next one asks again.
                if (isAdd) page--;
                // Passing false ends both spinners in their failed state.
                smartRefreshLayout_quanbu.finishRefresh(false);
                smartRefreshLayout_quanbu.finishLoadMore(false);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

/**
 *
 * 搜索用户*/

    private void getReleseInfo_YongHu() {
        // Uses the same endpoint as the all-results search with a page size of 20 and the shared
        // page value. It returns silently on an empty keyword and makes no refresh-layout calls.
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        RequestParams requestParams = httpManager.params(API.getHomeQuery);
        if (MTextUtils.isEmpty(keywords)) return;
        requestParams.addQueryStringParameter("keyword", keywords);
        requestParams.addQueryStringParameter("querytype",querytype);
        requestParams.addQueryStringParameter("pageSize", "20");
        requestParams.addQueryStringParameter("pageIndex", String.valueOf(page));
        httpManager.request(requestParams, new RequestCallBack<NetBean<ReleaseInfo>>() {

            @Override
            public void onSuccess(NetBean<ReleaseInfo> result) {
                if (result.getCode() == 200) {
                    List<ReleaseInfo.DataListBean> listBeanList = result.getData().getDataList();
                    // A non-empty result is handed to the adapter. An empty or null one shows a
                    // toast and hands over a new empty list, so rows from an earlier search are
                    // dropped.
                    if (listBeanList!=null&&listBeanList.size() > 0) {
                        absBaseAdapter.setDatas(listBeanList);
                    } else {
                        ToastUtil.showLong("暂无更多信息");
                        List<ReleaseInfo.DataListBean> dataListBeanList=new ArrayList<>();
                        absBaseAdapter.setDatas(dataListBeanList);
                    }
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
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
     * 关注or取消关注
     */
    private void postAttentionUser(String yongHuId) {
        // Paired with Loading(false) in onFinished.
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams requestParams = httpManager.params(API.postAttentionUser);
        // The body carries only the target user's ID, with no field saying whether to follow or
        // unfollow. On code 200, the toast shows the server's AttentionMessage.
        requestParams.addBodyParameter("UA_A_UID", String.valueOf(yongHuId));
        httpManager.request(requestParams, new RequestCallBack<NetBean<AttentionUserResult>>() {
            @Override
            public void onSuccess(NetBean<AttentionUserResult> result) {
                if (result.getCode() == 200) {
                    String msg = result.getData().getAttentionMessage();
                    ToastUtil.showLong(msg);
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                super.onError(ex, errorMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                SearchActivity.this.Loading(false);
            }
        });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // isAdd is set before the page moves, so the response appends. For example, page 1 becomes
        // 2.
        isAdd = true;
        page++;
        getReleseInfo();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starts again from page 1 in replace mode with the stored keyword.
        isAdd = false;
        page = 1;
        getReleseInfo();
    }
}
