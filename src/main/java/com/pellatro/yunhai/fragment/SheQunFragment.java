/*
 * Shows two tabs in a pager that cannot be swiped: page 0 is a paged list of groups and page 1 is
 * a paged list of followed works, each inside a pull-to-refresh layout. A radio group picks the
 * page, and selecting a page toggles the search and add icons and auto-refreshes that page's list.
 * Both refresh layouts send refresh and load-more events to this fragment's shared listeners.
 * These listeners tell the layouts apart by reference and keep a page number and an append flag
 * per list, which the network callbacks read to append or replace rows. Tapping a group applies to
 * join it through the Tencent IM group manager, then opens the chat while a member-count lookup
 * posts the count to the server. Tapping a work opens an image or video screen chosen by its media
 * type.
 */
package com.pellatro.yunhai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.activity.AddIMGroupActivity;
import com.pellatro.yunhai.activity.ChatActivity;
import com.pellatro.yunhai.activity.ImgActivity;
import com.pellatro.yunhai.activity.VideoActivity;
import com.pellatro.yunhai.adapter.NoScrollPagerAdapter;
import com.pellatro.yunhai.adapter.SheQunListAdapter;
import com.pellatro.yunhai.adapter.ZhuYeGuanZhuAdapter;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.ReleaseInfo;
import com.pellatro.yunhai.bean.SheQunListInfo;
import com.pellatro.yunhai.util.view.NoScrollViewPager;
import com.pellatro.yunhai.util.view.SpacesItemDecoration;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 社群
 */

public class SheQunFragment extends Fragment implements
        RadioGroup.OnCheckedChangeListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Holds the two list pages; swiping is turned off in initView, so only the radio group or code
     * changes pages.
     */
    NoScrollViewPager viewPager;
    /**
     * Its checked button is mapped to a page index in onCheckedChanged.
     */
    RadioGroup rg_shaixuan;
    NoScrollPagerAdapter adapter;
    /**
     * The search and add icons are shown only while the group page (index 0) is selected.
     */
    ImageView iv_shequn_sousuo;
    ImageView iv_shequn_add;
    private ContactListView mListView;//通讯录列表

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All views are built here before returning, because initView needs both pages and their
        // refresh layouts to exist before it triggers the first refresh.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shequn, null);
        initView(view);
        return view;
    }

    /**
     * Wires the radio group, builds the two pages into the pager, sets up each list and starts the
     * first load of the group list.
     */
    private void initView(View view) {
        rg_shaixuan = view.findViewById(R.id.rg_shaixuan);
        iv_shequn_sousuo = view.findViewById(R.id.iv_shequn_sousuo);
        iv_shequn_add = view.findViewById(R.id.iv_shequn_add);
        rg_shaixuan.setOnCheckedChangeListener(this);
        viewPager = view.findViewById(R.id.vp_viewpager);
        ArrayList<View> list = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view_guanzhu = inflater.inflate(R.layout.view_guanzhu, null);
        View view_shequn = inflater.inflate(R.layout.view_shequn, null);
        // Order sets the page indexes: the group list (view_shequn) is page 0 and the followed-works
        // list (view_guanzhu) is page 1. onCheckedChanged and onPageSelected depend on this mapping.
        list.add(view_shequn);
        list.add(view_guanzhu);
        adapter = new NoScrollPagerAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);//无法滑动
        initSheQunView(view_shequn);
        initGuanZhuView(view_guanzhu);
        viewPager.setCurrentItem(0);
        // This explicit call starts the first group load; the page listener is added only below,
        // so selecting page 0 above fires no onPageSelected.
        smartRefreshLayout_shequn.autoRefresh();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page switch reloads the newly shown list from page 1 through onRefresh, so
                // switching tabs discards rows loaded by load-more.
                if (position == 0) {
                    iv_shequn_sousuo.setVisibility(View.VISIBLE);
                    iv_shequn_add.setVisibility(View.VISIBLE);
                    smartRefreshLayout_shequn.autoRefresh();
                } else if (position == 1) {
                    smartRefreshLayout_guanzhu.autoRefresh();
                    iv_shequn_sousuo.setVisibility(View.GONE);
                    iv_shequn_add.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //添加按钮
        iv_shequn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add icon opens the screen for creating or adding an IM group.
                Intent in = new Intent(getActivity(), AddIMGroupActivity.class);
                getActivity().startActivity(in);
            }
        });
    }


    ZhuYeGuanZhuAdapter zhuAdapter;
    RecyclerView rv_guanzhulist;
    private List<ReleaseInfo.DataListBean> listBeans_guanzhu = new ArrayList<>();
    SmartRefreshLayout smartRefreshLayout_guanzhu;
    /**
     * One-based pageIndex for the followed-works request: onRefresh resets it to 1, onLoadMore
     * raises it before the request, and a failed or empty load-more lowers it again. For example,
     * after a refresh it is 1, load-more makes it 2, and an empty reply puts it back to 1, so the
     * next load-more asks for page 2 again.
     */
    int page_guanzhu = 1;
    /**
     * True while the pending followed-works request is a load-more; the callbacks use it to choose
     * between appending rows with finishLoadMore and replacing rows with finishRefresh.
     */
    public boolean isAdd_guanzhu = false;

    /**
     * Sets up the followed-works page with a refresh header and footer, this fragment as both
     * refresh and load-more listener, and a vertical list with 20 spacing between items.
     */
    private void initGuanZhuView(View view) {
        rv_guanzhulist = view.findViewById(R.id.rv_guanzhulist);
        smartRefreshLayout_guanzhu = view.findViewById(R.id.smartRefreshLayout_guanzhu);
        MaterialHeader header = new MaterialHeader(Objects.requireNonNull(getActivity()));
        header.setColorSchemeResources(R.color.colorPrimary);
        smartRefreshLayout_guanzhu.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        smartRefreshLayout_guanzhu.setRefreshFooter(footer);
        smartRefreshLayout_guanzhu.setPrimaryColors(this.getResources().getColor(R.color.colorPrimary));
        // The same listener object serves both lists, which is why onRefresh and onLoadMore
        // compare the layout reference.
        smartRefreshLayout_guanzhu.setOnRefreshListener(this);
        smartRefreshLayout_guanzhu.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());//创建默认的线性LayoutManager
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_guanzhulist.setLayoutManager(manager);
        //设置item距离
        rv_guanzhulist.addItemDecoration(new SpacesItemDecoration(20));
        zhuAdapter = new ZhuYeGuanZhuAdapter(getActivity());
        rv_guanzhulist.setAdapter(zhuAdapter);
        zhuAdapter.setOnItemClickLitener(new ZhuYeGuanZhuAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(ReleaseInfo.DataListBean dataListBean, int pos) {
                //0-图片 1-视频
                if (dataListBean.getRI_Media_Type() == 0) {
                    //防止快速点击
                    if (FastClickUtil.isFastClickActivity(ImgActivity.class.getSimpleName())) return;
                    Intent intent = new Intent();
                    //社群里点击进去
                    intent.putExtra(Contact.RI_ID, dataListBean.getRI_ID());
                    intent.setClass(getActivity(), ImgActivity.class);
                    startActivity(intent);
                } else if (dataListBean.getRI_Media_Type() == 1) {
                    //防止快速点击
                    if (FastClickUtil.isFastClickActivity(VideoActivity.class.getSimpleName()))
                        return;
                    Intent intent = new Intent();
                    //社群里点击进去
                    intent.putExtra(Contact.RI_ID, dataListBean.getRI_ID());
                    intent.setClass(getActivity(), VideoActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    SheQunListAdapter sheQunListAdapter;
    RecyclerView rv_shequnlist;
    private List<SheQunListInfo.DataListBean> listBeans_shequn = new ArrayList<>();
    SmartRefreshLayout smartRefreshLayout_shequn;
    /**
     * One-based pageIndex for the group list, kept the same way as page_guanzhu.
     */
    int page_shequn = 1;
    /**
     * Append flag for the group list, set by onLoadMore and cleared by onRefresh.
     */
    public boolean isAdd_shequn = false;

    /**
     * Sets up the group page in the same way as the followed-works page; tapping a group builds a
     * group-type ChatInfo and tries to join it.
     */
    public void initSheQunView(View view) {
        rv_shequnlist = view.findViewById(R.id.rv_shequnlist);
        smartRefreshLayout_shequn = view.findViewById(R.id.smartRefreshLayout_shequn);
        MaterialHeader header = new MaterialHeader(Objects.requireNonNull(getActivity()));
        header.setColorSchemeResources(R.color.colorPrimary);
        smartRefreshLayout_shequn.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        smartRefreshLayout_shequn.setRefreshFooter(footer);
        smartRefreshLayout_shequn.setPrimaryColors(this.getResources().getColor(R.color.colorPrimary));
        smartRefreshLayout_shequn.setOnRefreshListener(this);
        smartRefreshLayout_shequn.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());//创建默认的线性LayoutManager
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_shequnlist.setLayoutManager(manager);
        //设置item距离
        rv_shequnlist.addItemDecoration(new SpacesItemDecoration(20));
        sheQunListAdapter = new SheQunListAdapter(getActivity());
        rv_shequnlist.setAdapter(sheQunListAdapter);
        sheQunListAdapter.setOnItemClickLitener(new SheQunListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(SheQunListInfo.DataListBean dataListBean, int pos) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setChatName(dataListBean.getUG_Name());
                // UG_Accounts is used as the IM group id for joining, for the member lookup and
                // for the count posted to the server.
                chatInfo.setId(dataListBean.getUG_Accounts());
                joinGroup(chatInfo);
            }
        });
    }

    /**
     * Sends a join request with a fixed greeting. Success and error code 10013, which the code
     * treats as already joined, both start a member-count refresh and open ChatActivity with the
     * ChatInfo. Any other error shows only its numeric code in a toast.
     */
    private void joinGroup(ChatInfo chatInfo) {
        TIMGroupManager.getInstance().applyJoinGroup(chatInfo.getId(), "你好", new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                if (code == 10013) {
                    //已加入群聊 - 直接跳进去
                    getGroupUserNumber(chatInfo.getId());
                    // The chat opens only while this tab is still on screen.
                    if (!isAdded()) return;
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtil.showLong(String.valueOf(code));
                }
            }

            @Override
            public void onSuccess() {
                //加入群成功 - 更新群人数
                getGroupUserNumber(chatInfo.getId());
                // Same attachment guard as in the 10013 branch, since the callback can arrive
                // after the fragment is detached.
                if (!isAdded()) return;
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    //查询群下所有群成员
    private void getGroupUserNumber(String id) {
        TIMValueCallBack<List<TIMGroupMemberInfo>> callBack_getask = new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                //查询群成功 - 修改人数信息
                postUpdateGroupCount(id, timGroupMemberInfos.size());
            }
        };
        TIMGroupManager.getInstance().getGroupMembers(id, callBack_getask);
    }

    //修改IM群聊人数
    private void postUpdateGroupCount(String groupId, int userCount) {
        HttpManager httpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(getActivity());
        RequestParams params = httpManager.params(API.postUpdateGroupCount);
        params.addBodyParameter("GroupID", groupId);
        params.addBodyParameter("UserCount", String.valueOf(userCount));
        httpManager.request(params, new RequestCallBack<NetBean>() {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Exception ex, String error) {
                super.onError(ex, error);
                ToastUtil.showShort(error);
            }

            @Override
            public void onSuccess(final NetBean result) {

            }
        });
    }

    //关注的作品列表
    private void getReleseInfo_GuanZhu() {
        HttpManager httpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.GET)
                .build(getActivity());
        RequestParams params = httpManager.params(API.getCommunityInformationList);
        params.addQueryStringParameter("pageSize", "10");
        params.addQueryStringParameter("pageIndex", String.valueOf(page_guanzhu));
        httpManager.request(params, new RequestCallBack<NetBean<ReleaseInfo>>() {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Exception ex, String error) {
                super.onError(ex, error);
                // A failed load-more lowers the page back so the same page is asked for next time;
                // a failed refresh keeps page 1.
                if (isAdd_guanzhu) {
                    page_guanzhu--;
                    smartRefreshLayout_guanzhu.finishLoadMore(1000);
                } else {
                    smartRefreshLayout_guanzhu.finishRefresh(1000);
                }
                ToastUtil.showShort(error);
            }

            @Override
            public void onSuccess(final NetBean<ReleaseInfo> result) {
                // Only code 200 updates the list; any other code shows the server's error message.
                if (result.getCode() == 200) {
                    List<ReleaseInfo.DataListBean> dataListBeanList = result.getData().getDataList();
                    //加载更多
                    if (isAdd_guanzhu) {
                        // Load-more path: rows are appended, and an empty page lowers the page
                        // number so the end of the list does not move it forward.
                        if (dataListBeanList != null && dataListBeanList.size() > 0) {
                            listBeans_guanzhu.addAll(dataListBeanList);
                            zhuAdapter.addData(dataListBeanList);
                        } else {
                            page_guanzhu--;
                            ToastUtil.showShort("没有更多数据了");
                        }
                        smartRefreshLayout_guanzhu.finishLoadMore(1000);
                    } else {
                        if (dataListBeanList != null && dataListBeanList.size() > 0) {
                            // Refresh path: the backing list becomes the reply's list, and later
                            // load-more rows are appended into it.
                            listBeans_guanzhu = dataListBeanList;
                            zhuAdapter.replaceAll(dataListBeanList);
                        } else {
                            // An empty refresh clears the rows and tells the user there is nothing
                            // to show.
                            listBeans_guanzhu.clear();
                            zhuAdapter.replaceAll(dataListBeanList);
                            ToastUtil.showShort("暂无更多信息");
                        }
                        smartRefreshLayout_guanzhu.finishRefresh(1000);
                    }
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }
        });
    }

    //所有社群列表
    private void getSheQunInfo_List() {
        HttpManager httpManager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.GET)
                .build(getActivity());
        RequestParams params = httpManager.params(API.getUserGroupList);
        params.addQueryStringParameter("pageSize", "10");
        params.addQueryStringParameter("pageIndex", String.valueOf(page_shequn));
        httpManager.request(params, new RequestCallBack<NetBean<SheQunListInfo>>() {
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Exception ex, String error) {
                super.onError(ex, error);
                // As in the followed-works request, a failed load-more lowers page_shequn so the
                // page is asked for again.
                if (isAdd_shequn) {
                    page_shequn--;
                    smartRefreshLayout_shequn.finishLoadMore(1000);
                } else {
                    smartRefreshLayout_shequn.finishRefresh(1000);
                }
                ToastUtil.showShort(error);
            }

            @Override
            public void onSuccess(final NetBean<SheQunListInfo> result) {
                if (result.getCode() == 200) {
                    List<SheQunListInfo.DataListBean> dataListBeanList = result.getData().getDataList();
                    //加载更多
                    if (isAdd_shequn) {
                        if (dataListBeanList != null && dataListBeanList.size() > 0) {
                            listBeans_shequn.addAll(dataListBeanList);
                            sheQunListAdapter.addData(dataListBeanList);
                        } else {
                            // An empty load-more page undoes the increment from onLoadMore.
                            page_shequn--;
                            ToastUtil.showShort("没有更多数据了");
                        }
                        smartRefreshLayout_shequn.finishLoadMore(1000);
                    } else {
                        if (dataListBeanList != null && dataListBeanList.size() > 0) {
                            // The backing list is replaced by the reply's list, as in the
                            // followed-works refresh.
                            listBeans_shequn = dataListBeanList;
                            sheQunListAdapter.replaceAll(dataListBeanList);
                        } else {
                            listBeans_shequn.clear();
                            sheQunListAdapter.replaceAll(dataListBeanList);
                            ToastUtil.showShort("暂无更多信息");
                        }
                        smartRefreshLayout_shequn.finishRefresh(1000);
                    }
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }
        });
    }


    /**
     * Only delegates to the superclass; coming back to this fragment does not reload either list.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (refreshLayout == smartRefreshLayout_guanzhu) {
            isAdd_guanzhu = true;
            page_guanzhu++;
            getReleseInfo_GuanZhu();
        } else if (refreshLayout == smartRefreshLayout_shequn) {
            isAdd_shequn = true;
            page_shequn++;
            getSheQunInfo_List();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (refreshLayout == smartRefreshLayout_guanzhu) {
            isAdd_guanzhu = false;
            page_guanzhu = 1;
            getReleseInfo_GuanZhu();
        } else if (refreshLayout == smartRefreshLayout_shequn) {
            isAdd_shequn = false;
            page_shequn = 1;
            getSheQunInfo_List();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_shequ selects page 1 (followed works) and rb_shequn selects page 0 (groups); the page
        // change then refreshes that list through onPageSelected.
        switch (checkedId) {
            case R.id.rb_shequ:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_shequn:
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    /**
     * Only delegates to the superclass; hiding or showing the fragment starts no reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
