/*
 * Drives a two-page screen: the guanzhu list at pager index 0, and the faxian grid with a banner
 * at index 1. Only a radio group switches pages, because swiping is turned off. Each list sits in
 * its own refresh layout, and both layouts call back into this fragment's onRefresh and
 * onLoadMore. Those methods tell the layouts apart by reference, set the page number and append
 * flag, and call the matching request method, whose callback fills the adapter and ends the
 * spinner. Creating the view also fetches the user profile, which leads to an IM login, after
 * first fetching and caching a signature when none is stored. A receiver registered on resume
 * shows or hides rl_fabuzhong.
 */
package com.pellatro.yunhai.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.angel.view.SWImageView;
import com.bumptech.glide.Glide;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.activity.AppWebViewActiviry;
import com.pellatro.yunhai.activity.ImgActivity;
import com.pellatro.yunhai.activity.SearchActivity;
import com.pellatro.yunhai.activity.VideoActivity;
import com.pellatro.yunhai.adapter.NoScrollPagerAdapter;
import com.pellatro.yunhai.adapter.ZhuYeFaXian_Banner_Adapter;
import com.pellatro.yunhai.adapter.ZhuYeGuanZhuAdapter;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.BannerInfo;
import com.pellatro.yunhai.bean.ReleaseInfo;
import com.pellatro.yunhai.bean.TIMToken;
import com.pellatro.yunhai.bean.UserInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.view.NoScrollViewPager;
import com.pellatro.yunhai.util.view.SpacesItemDecoration;
import com.pellatro.yunhai.util.view.StaggeredDividerItemDecoration;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ZhuYeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Found inside the faxian page layout and filled by getBannerInfo with one inflated view per
     * banner entry.
     */
    BGABanner bgaBanner;           //主页Banner实例
    /**
     * Adapter of the faxian grid. A refresh hands it all of listBeans_faxian, whose index 0 is an
     * empty bean, while a load-more hands it only the new page.
     */
    ZhuYeFaXian_Banner_Adapter setAdapter;
    ZhuYeGuanZhuAdapter zhuAdapter;
    SmartRefreshLayout smartRefreshLayout;//下拉刷新
    /**
     * onRefresh and onLoadMore compare the incoming layout against this reference, and any other
     * layout is treated as the faxian one.
     */
    SmartRefreshLayout smartRefreshLayout_guanzhu;
    RecyclerView rv_faxianlist;
    RecyclerView rv_guanzhulist;
    CircleImageView iv_touxiang;
    RelativeLayout rl_fabuzhong;
    NoScrollViewPager viewPager;
    RadioGroup rg_shaixuan;
    NoScrollPagerAdapter adapter;
    TextView tv_search;
    TextView tv_beta;
    /**
     * Backing list for the guanzhu page. After a non-empty refresh it is the received list object
     * itself, and a load-more appends to it.
     */
    private List<ReleaseInfo.DataListBean> listBeans_guanzhu = new ArrayList<>();
    /**
     * After a non-empty refresh it holds an empty bean at index 0 and then the received items in
     * order, and each load-more appends the next page.
     */
    private List<ReleaseInfo.DataListBean> listBeans_faxian = new ArrayList<>();
    /**
     * A 1-based page index sent as pageIndex with pageSize 10. onRefresh resets it to 1,
     * onLoadMore increments it before the request, and an empty or failed load-more decrements it
     * again. For example, at page 3 a load-more asks for page 4; if page 4 comes back empty, the
     * value returns to 3 and the next load-more asks for 4 again.
     */
    int page_guanzhu = 1;
    /**
     * True while the latest guanzhu request is a load-more, so its callback appends and finishes
     * the footer; false means a refresh that replaces the list.
     */
    public boolean isAdd_guanzhu = false;
    /**
     * Same page bookkeeping as page_guanzhu and isAdd_guanzhu, for the faxian list.
     */
    int page_faxian = 1;
    public boolean isAdd_faxian = false;
    /**
     * The action the receiver filters on; a sender must use exactly this string for its intent to
     * reach onReceive.
     */
    public static final String BROADCAST_ACTION_DISC = "com.pellatro.yunhai.LocatiopnBroadcast";
    /**
     * Stays null until the first onResume and is non-null from then on, so later resumes skip
     * registration.
     */
    private LocatiopnBroadcast locatiopnBroadcast;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates through the activity's inflater with no parent, then builds both pages and
        // starts the first loads in initView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shouye, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.vp_viewpager);
        rg_shaixuan = view.findViewById(R.id.rg_shaixuan);
        iv_touxiang = view.findViewById(R.id.iv_touxiang);
        tv_search = view.findViewById(R.id.tv_search);
        rl_fabuzhong = view.findViewById(R.id.rl_fabuzhong);
        tv_beta = view.findViewById(R.id.tv_beta);
        // The fragment itself handles radio checks and maps each button to a pager index in
        // onCheckedChanged.
        rg_shaixuan.setOnCheckedChangeListener(this);
        ArrayList<View> viewList = new ArrayList<>();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view_guanzhu = mInflater.inflate(R.layout.view_guanzhu, null);
        View view_faxian = mInflater.inflate(R.layout.view_faxian, null);
        // The order matters: guanzhu goes to index 0 and faxian to index 1, matching the indices
        // used in onPageSelected and onCheckedChanged.
        viewList.add(view_guanzhu);
        viewList.add(view_faxian);
        adapter = new NoScrollPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        // With swiping off, the pager changes page only through setCurrentItem calls from the
        // radio group.
        viewPager.setNoScroll(true);//无法滑动
        // The request is asynchronous; its callback loads the avatar and starts the IM login.
        getUserInfo();
        // Both page views must be set up before setCurrentItem and initFaXianData, because those
        // use smartRefreshLayout and bgaBanner.
        initFaXianView(view_faxian);
        initGuanZhuView(view_guanzhu);
        //设置发现列表
        viewPager.setCurrentItem(1);//设置初始页面
        // The page listener is attached only after this call, so selecting index 1 above does not
        // fire onPageSelected; this call loads the banner and starts the first faxian refresh
        // directly instead.
        initFaXianData();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    smartRefreshLayout_guanzhu.autoRefresh();
                } else if (position == 1) {
                    smartRefreshLayout.autoRefresh();
                    getBannerInfo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A debounce keyed by the activity's simple name, so a quick repeat tap opens
                // nothing.
                if (FastClickUtil.isFastClickActivity(SearchActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        // Shows the beta label only when the configured server address equals the test address.
        if (API.IP.equals(API.IP_TEST)) {
            tv_beta.setText("Beta版");
            tv_beta.setVisibility(View.VISIBLE);
        } else {
            tv_beta.setText("");
            tv_beta.setVisibility(View.GONE);
        }
    }

    //初始化视图
    private void initFaXianView(View view) {
        rv_faxianlist = view.findViewById(R.id.rv_faxianlist);
        bgaBanner = view.findViewById(R.id.shouye_banner);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // getActivity must be non-null here; requireNonNull throws if the fragment is not attached
        // to an activity.
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(Objects.requireNonNull(getActivity()))
                .setColorSchemeResources(R.color.colorPrimary));
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity())
                .setSpinnerStyle(SpinnerStyle.Scale));//设置 Footer 为 球脉冲
        rv_faxianlist.setHasFixedSize(true);
        // Uses two columns. GAP_HANDLING_NONE leaves span reassignment to the scroll listener
        // below, which triggers it by hand.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2
                , StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_faxianlist.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) rv_faxianlist.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) rv_faxianlist.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_faxianlist.getItemAnimator().setChangeDuration(0);
        rv_faxianlist.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 4, 2));
        rv_faxianlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Receives the first completely visible position of each of the two spans.
                int[] firstVisibleItems = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Position 1 is the first item after index 0. When scrolling stops with that
                    // item at the top of either column, span assignments are recomputed.
                    if (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1) {
                        //解决瀑布流左侧某个item回滚到顶部不刷新的问题
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        //设置Adapter并监听
        setAdapter = new ZhuYeFaXian_Banner_Adapter(getActivity());
        rv_faxianlist.setAdapter(setAdapter);
        // Routes a click by media type: 0 opens ImgActivity and 1 opens VideoActivity, each
        // passing the item's id under Contact.RI_ID. Any other type does nothing.
        setAdapter.setOnItemClickLitener(new ZhuYeFaXian_Banner_Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(ReleaseInfo.DataListBean dataListBean, int position) {
                //图片
                if (dataListBean.getRI_Media_Type() == 0) {
                    if (FastClickUtil.isFastClickActivity(ImgActivity.class.getSimpleName())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(Contact.RI_ID, dataListBean.getRI_ID());
                    intent.setClass(getActivity(), ImgActivity.class);
                    startActivity(intent);
                } else if (dataListBean.getRI_Media_Type() == 1) {
                    //视频
                    if (FastClickUtil.isFastClickActivity(VideoActivity.class.getSimpleName())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(Contact.RI_ID, dataListBean.getRI_ID());
                    intent.setClass(getActivity(), VideoActivity.class);
                    startActivity(intent);
                }
            }
        });
        smartRefreshLayout.setPrimaryColors(getResources().getColor(R.color.colorPrimary));//全局设置主题颜色
        // Both pages' refresh layouts call back into this fragment, and onRefresh and onLoadMore
        // pick the list by comparing the layout reference.
        smartRefreshLayout.setOnRefreshListener(ZhuYeFragment.this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * POSTs for an IM signature with no extra parameters. On code 200 it caches the signature in
     * BaseUtil and logs in at once; any other code or an error means no login is attempted.
     */
    private void getTIMSig(final UserInfo userInfo) {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(getActivity());
        RequestParams requestParams = httpManager.params(API.postTIMSig);
        httpManager.request(requestParams, new RequestCallBack<NetBean<TIMToken>>() {
            @Override
            public void onSuccess(NetBean<TIMToken> result) {
                if (result.getCode() == 200) {
                    // The signature must be cached before LoginIM, which reads it back from
                    // BaseUtil rather than taking it as an argument.
                    BaseUtil.getInstance().setIMSig(result.getData().getSig());
                    LoginIM(userInfo);
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Fetches the profile with a GET request, shows its avatar, stores it in BaseUtil and starts
     * the IM login chain.
     */
    private void getUserInfo() {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(getActivity());
        RequestParams requestParams = httpManager.params(API.getUserInfo);
        httpManager.request(requestParams, new RequestCallBack<NetBean<UserInfo>>() {
            @Override
            public void onSuccess(NetBean<UserInfo> result) {
                if (result.getCode() == 200) {
                    UserInfo userInfo = result.getData();
                    GlideEngine.loadImage(iv_touxiang, Uri.parse(MTextUtils.fangKong(userInfo.getHeardImage())));
                    BaseUtil.getInstance().setUserInfo(userInfo);
                    // A cached signature is reused. A new one is fetched first only when none is
                    // stored, and on that path the login starts from getTIMSig's callback.
                    if (MTextUtils.isEmpty(BaseUtil.getInstance().getIMSig())) {
                        getTIMSig(userInfo);
                    } else {
                        LoginIM(userInfo);
                    }
                } else {
                    // A non-200 reply clears the stored user info and shows the server's message,
                    // and no IM login is attempted.
                    BaseUtil.getInstance().clearUserInfo();
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    //IM登陆
    private void LoginIM(final UserInfo userInfo) {
        String sig = BaseUtil.getInstance().getIMSig();
        // Logs in with the user's accounts value as the identifier and the signature cached in
        // BaseUtil.
        TUIKit.login(userInfo.getAccounts(), sig, new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                L.e("imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
                // Only error code 70001 leads to fetching a new signature, whose success calls
                // this method again; every other error is only logged.
                if (errCode == 70001) {
                    getTIMSig(userInfo);
                }
            }

            @Override
            public void onSuccess(Object data) {
                L.d("imLogin onSuccess ");
            }
        });
    }

    /**
     * Called once from initView. It loads the banner first, then calls autoRefresh, which reaches
     * onRefresh with the faxian layout and requests page 1.
     */
    private void initFaXianData() {
        //初始化数据
        getBannerInfo();
        smartRefreshLayout.autoRefresh();//第一次进入触发自动刷新
    }

    /**
     * Requests guanzhu data with the current page_guanzhu and isAdd_guanzhu and does not reset
     * either one.
     */
    private void initGuanZhu() {
        //初始化数据
        getReleseInfo_GuanZhu();
    }

    /**
     * Requests page_faxian with page size 10. The callback reads isAdd_faxian to choose between
     * appending and replacing, so the caller must set both fields first, as onRefresh and
     * onLoadMore do.
     */
    private void getReleseInfo_FaXian() {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(getActivity());
        RequestParams requestParams = httpManager.params(API.getReleaseInformationList);
        requestParams.addQueryStringParameter("pageSize", "10");
        requestParams.addQueryStringParameter("pageIndex", String.valueOf(page_faxian));
        httpManager.request(requestParams, new RequestCallBack<NetBean<ReleaseInfo>>() {
            @Override
            public void onSuccess(NetBean<ReleaseInfo> result) {
                if (result.getCode() == 200) {
                    List<ReleaseInfo.DataListBean> list = result.getData().getDataList();
                    // On load-more, a non-empty page is appended to both the backing list and the
                    // adapter. An empty page returns page_faxian to the last loaded page; for
                    // example, 2 drops back to 1.
                    if (isAdd_faxian) {
                        if (list != null && list.size() > 0) {
                            listBeans_faxian.addAll(list);
                            setAdapter.addData(list);
                        } else {
                            page_faxian--;
                            ToastUtil.showShort("没有更多数据了");
                        }
                        // finishLoadMore(1000) ends the footer animation after a delay of 1000
                        // milliseconds, and finishRefresh below does the same for the header.
                        smartRefreshLayout.finishLoadMore(1000);
                    } else {
                        if (list != null && list.size() > 0) {
                            // On refresh, the list is rebuilt with an empty bean at index 0 ahead
                            // of the received items, so 10 items give a list of 11, and the
                            // adapter receives the whole list.
                            listBeans_faxian.clear();
                            listBeans_faxian.add(new ReleaseInfo.DataListBean());
                            listBeans_faxian.addAll(list);
                            setAdapter.replaceAll(listBeans_faxian);
                        } else {
                            listBeans_faxian.clear();
                            // An empty or null reply clears the backing list and passes the
                            // received list, which may be null, to replaceAll.
                            setAdapter.replaceAll(list);
                            ToastUtil.showShort("暂无更多信息");
                        }
                        smartRefreshLayout.finishRefresh(1000);
                    }
                } else {
                    // In this branch a non-200 code only shows the message, and neither
                    // finishRefresh nor finishLoadMore is called.
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
                // The refresh, or a load-more, which gives its page back, is finished here. The
                // callback's string argument is shown to the user as the message.
                smartRefreshLayout.finishRefresh(1000);
                if (isAdd_faxian) {
                    page_faxian--;
                    smartRefreshLayout.finishLoadMore(1000);
                }
                ToastUtil.showShort(errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Follows the same flow as getReleseInfo_FaXian against API.getAttentionReleaseInformation,
     * with one difference: a refresh adds no empty bean at index 0 and takes the received list
     * object as listBeans_guanzhu.
     */
    private void getReleseInfo_GuanZhu() {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(getActivity());
        RequestParams requestParams = httpManager.params(API.getAttentionReleaseInformation);
        requestParams.addQueryStringParameter("pageSize", "10");
        requestParams.addQueryStringParameter("pageIndex", String.valueOf(page_guanzhu));
        httpManager.request(requestParams, new RequestCallBack<NetBean<ReleaseInfo>>() {
            @Override
            public void onSuccess(NetBean<ReleaseInfo> result) {
                if (result.getCode() == 200) {
                    List<ReleaseInfo.DataListBean> list = result.getData().getDataList();
                    if (isAdd_guanzhu) {
                        if (list != null && list.size() > 0) {
                            listBeans_guanzhu.addAll(list);
                            zhuAdapter.addData(list);
                        } else {
                            page_guanzhu--;
                            ToastUtil.showShort("没有更多数据了");
                        }
                        smartRefreshLayout_guanzhu.finishLoadMore(1000);
                    } else {
                        if (list != null && list.size() > 0) {
                            // After this line, listBeans_guanzhu is the same object that is passed
                            // to replaceAll.
                            listBeans_guanzhu = list;
                            zhuAdapter.replaceAll(list);
                        } else {
                            // An empty or null reply clears the backing list and passes the
                            // received list, which may be null, to replaceAll.
                            listBeans_guanzhu.clear();
                            zhuAdapter.replaceAll(list);
                            ToastUtil.showShort("暂无更多信息");
                        }
                        smartRefreshLayout_guanzhu.finishRefresh(1000);
                    }
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
                // A failure always calls finishRefresh. A failed load-more also gives back its
                // page and ends the footer, as on the faxian page.
                smartRefreshLayout_guanzhu.finishRefresh(1000);
                if (isAdd_guanzhu) {
                    page_guanzhu--;
                    smartRefreshLayout_guanzhu.finishLoadMore(1000);
                }
                ToastUtil.showShort(errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    //广告图数据
    private void getBannerInfo() {
        // Fetches the banner list and passes one inflated view per entry, in response order, to
        // the banner. It is called from initFaXianData and each time the faxian page is selected.
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(getActivity());
        RequestParams requestParams = httpManager.params(API.getBannerInfo);
        httpManager.request(requestParams, new RequestCallBack<NetBeanS<BannerInfo>>() {
            @Override
            public void onSuccess(NetBeanS<BannerInfo> result) {
                if (result.getCode() == 200) {
                    List<BannerInfo> listbean = result.getData();
                    Context context = getActivity();
                    List<View> listView = new ArrayList<>();
                    // Each entry gets its own view and its own click listener, and that listener
                    // captures the entry's link.
                    for (BannerInfo bannerInfo : listbean) {
                        View view = View.inflate(context, R.layout.item_shouye_banner, null);
                        SWImageView imageView = view.findViewById(R.id.iv_shouye_banner_img);
                        Glide.with(ZhuYeFragment.this.getActivity()).load(bannerInfo.getSAS_Image()).into(imageView);
                        String url = bannerInfo.getSAS_Link();
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ZhuYeFragment.this.getActivity(), AppWebViewActiviry.class);
                                // The link travels under the key LinkUrl, so the receiving
                                // activity must read that same key.
                                intent.putExtra("LinkUrl", url);
                                startActivity(intent);
                            }
                        });
                        listView.add(view);
                    }
                    // Called once per successful reply with the complete view list built above.
                    bgaBanner.setData(listView);
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    //初始化关注视图
    private void initGuanZhuView(View view) {
        // Sets up the guanzhu page with the same refresh header, footer, colour and listeners as
        // the faxian page. It differs in using a single-column vertical list with spacing
        // decoration, no banner and no animator changes.
        rv_guanzhulist = view.findViewById(R.id.rv_guanzhulist);
        smartRefreshLayout_guanzhu = view.findViewById(R.id.smartRefreshLayout_guanzhu);
        smartRefreshLayout_guanzhu.setRefreshHeader(new MaterialHeader(Objects.requireNonNull(getActivity()))
                .setColorSchemeResources(R.color.colorPrimary));
        smartRefreshLayout_guanzhu.setRefreshFooter(new BallPulseFooter(getActivity())
                .setSpinnerStyle(SpinnerStyle.Scale));//设置 Footer 为 球脉冲
        smartRefreshLayout_guanzhu.setPrimaryColors(getResources().getColor(R.color.colorPrimary));//全局设置主题颜色
        smartRefreshLayout_guanzhu.setOnRefreshListener(ZhuYeFragment.this);
        smartRefreshLayout_guanzhu.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_guanzhulist.setLayoutManager(manager);
        rv_guanzhulist.addItemDecoration(new SpacesItemDecoration(20));
        //设置Adapter并监听
        zhuAdapter = new ZhuYeGuanZhuAdapter(getActivity());
        rv_guanzhulist.setAdapter(zhuAdapter);
        // Uses the same media-type routing as the faxian click handler: 0 opens ImgActivity, 1
        // opens VideoActivity, and other types are ignored.
        zhuAdapter.setOnItemClickLitener(new ZhuYeGuanZhuAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(ReleaseInfo.DataListBean dataListBean, int position) {
                //图片
                if (dataListBean.getRI_Media_Type() == 0) {
                    if (FastClickUtil.isFastClickActivity(ImgActivity.class.getSimpleName())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(Contact.RI_ID, dataListBean.getRI_ID());
                    intent.setClass(getActivity(), ImgActivity.class);
                    startActivity(intent);
                } else if (dataListBean.getRI_Media_Type() == 1) {
                    //视频
                    if (FastClickUtil.isFastClickActivity(VideoActivity.class.getSimpleName())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(Contact.RI_ID, dataListBean.getRI_ID());
                    intent.setClass(getActivity(), VideoActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only while no receiver exists yet, so repeated resumes do not register a
        // second one.
        if (locatiopnBroadcast == null) initBroadcast();
    }

    /** The receiver hears publishing while other screens are on top, so it goes only with the fragment. */
    @Override
    public void onDestroy() {
        // Unregisters from the same activity that initBroadcast registered it with.
        if (locatiopnBroadcast != null) getActivity().unregisterReceiver(locatiopnBroadcast);
        super.onDestroy();
    }

    //初始化广播接收者
    private void initBroadcast() {
        // The receiver is created and registered on the first onResume.
        locatiopnBroadcast = new LocatiopnBroadcast();
        // Listens only for BROADCAST_ACTION_DISC, on the hosting activity's context.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_DISC);
        getActivity().registerReceiver(locatiopnBroadcast, intentFilter);
    }

    //定义广播接收者
    private class LocatiopnBroadcast extends BroadcastReceiver {

        /**
         * A receiver registered this way runs on the main thread, which lets it change
         * rl_fabuzhong directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as true, so an intent without SHIFOUFABU shows rl_fabuzhong.
            boolean shifouFaBu = intent.getBooleanExtra("SHIFOUFABU", true);
            //发布中
            if (!shifouFaBu) {
                // When the flag is false, rl_fabuzhong is hidden only once BaseUtil's queue is
                // empty, and it stays visible while items remain. The toast appears either way.
                if (BaseUtil.getInstance().getFaBu_queue().size() == 0) {
                    rl_fabuzhong.setVisibility(View.GONE);
                }
                ToastUtil.showShort("发布成功");
            } else {
                rl_fabuzhong.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checking a button changes the page, and when the page actually changes onPageSelected
        // refreshes it. Unknown ids are ignored.
        switch (checkedId) {
            case R.id.rb_guanzhu:
                viewPager.setCurrentItem(0);//关注界面
                break;
            case R.id.rb_faxian:
                viewPager.setCurrentItem(1);//发现界面
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Compares by reference: only smartRefreshLayout_guanzhu takes the guanzhu branch, and the
        // only other layout registered here is smartRefreshLayout.
        if (refreshLayout == smartRefreshLayout_guanzhu) {
            isAdd_guanzhu = true;
            // Incremented before the request; the callback decrements it again on an empty or
            // failed reply.
            ++page_guanzhu;
            getReleseInfo_GuanZhu();
        } else {
            isAdd_faxian = true;
            ++page_faxian;
            getReleseInfo_FaXian();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1 and clears the append flag, so the callback replaces
        // the list.
        if (refreshLayout == smartRefreshLayout_guanzhu) {
            isAdd_guanzhu = false;
            page_guanzhu = 1;
            getReleseInfo_GuanZhu();
        } else {
            isAdd_faxian = false;
            page_faxian = 1;
            getReleseInfo_FaXian();
        }
    }

    public void LetsGoToTop() {
        // Scrolls only the faxian list, with animation, to its first position.
        rv_faxianlist.smoothScrollToPosition(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The rest runs only when the fragment becomes visible again.
        if (hidden) {
            return;
        }
        // Uses the user info stored in BaseUtil and reloads the avatar only when its URL is
        // non-empty.
        if (BaseUtil.getInstance().getUserInfo() != null) {
            UserInfo userInfo = BaseUtil.getInstance().getUserInfo();
            if (MTextUtils.notEmpty(userInfo.getHeardImage())) {
                GlideEngine.loadImage(iv_touxiang, Uri.parse(userInfo.getHeardImage()));
            }
        }
    }
}
