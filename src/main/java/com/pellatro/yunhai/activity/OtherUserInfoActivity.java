/*
 * Shows another user's profile page and that user's posts. onCreate reads the user's id from the
 * launching intent. initView then requests the profile, which fills the header views, and initRecy
 * builds a two-column staggered grid and loads the user's posts into it. A radio group switches
 * the grid between posts and collected items. Both loads replace the adapter's whole list, so
 * whichever response arrives last is what the grid shows. Chat and follow both need
 * userInfo_other, which is set only by a successful profile load; follow reloads the profile so
 * the button label and counts update.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.angel.view.SWImageView;
import com.bumptech.glide.Glide;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.adapter.ZhuYeFaXianAdapter;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.AttentionUserResult;
import com.pellatro.yunhai.bean.ReleaseInfo;
import com.pellatro.yunhai.bean.UserInfo;
import com.pellatro.yunhai.util.view.StaggeredDividerItemDecoration;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 别人个人-个人主页
 */
public class OtherUserInfoActivity extends BaseActivity {
    RecyclerView recycler_view_wo;
    RadioGroup rg_wo_ziyuan;
    /**
     * One adapter serves both tabs; each list request swaps its entire contents with replaceAll
     * instead of appending.
     */
    ZhuYeFaXianAdapter setAdapter;
    SWImageView iv_touxiang;
    TextView tv_username;
    TextView tv_zhanghao;
    TextView tv_miaoshu;
    TextView tv_guanzhu;
    TextView tv_fensi;
    TextView tv_huozan;
    TextView tv_shoucang;
    ImageView iv_back;
    TextView tv_dianjiguanzhu;
    TextView tv_dianzimingpian;
    TextView tv_chat;

    /**
     * 其他用户的UID
     */
    int other_uid;
    /**
     * Stays null until getOtherInfo gets a 200 response; chat and follow return early while it is
     * null.
     */
    UserInfo userInfo_other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_info);

        // Falls back to 0 when the extra is missing, and that 0 is then sent to the server as the
        // user id.
        other_uid = getIntent().getIntExtra(Contact.OTHER_UID, 0);

        initView();
    }


    private void initView() {
        iv_touxiang = findViewById(R.id.iv_touxiang);
        tv_username = findViewById(R.id.tv_username);
        tv_zhanghao = findViewById(R.id.tv_zhanghao);
        tv_miaoshu = findViewById(R.id.tv_miaoshu);
        tv_guanzhu = findViewById(R.id.tv_guanzhu);
        tv_fensi = findViewById(R.id.tv_fensi);
        tv_huozan = findViewById(R.id.tv_huozan);
        tv_shoucang = findViewById(R.id.tv_shoucang);
        recycler_view_wo = findViewById(R.id.recycler_view_wo);
        rg_wo_ziyuan = findViewById(R.id.rg_wo_ziyuan);
        iv_back = findViewById(R.id.iv_back);
        tv_dianjiguanzhu = findViewById(R.id.tv_dianjiguanzhu);
        tv_dianzimingpian = findViewById(R.id.tv_dianzimingpian);
        tv_chat = findViewById(R.id.tv_chat);

        // The profile request and the first post-list request from initRecy run at the same time;
        // neither waits for the other.
        getOtherInfo(other_uid);

        initRecy();
        // Only the two known button ids trigger a load; any other checked id is ignored. The first
        // posts load comes from the end of initRecy, not from this listener.
        rg_wo_ziyuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_tuiwen) {
                    getReleseInfo_user();
                } else if (checkedId == R.id.rb_shoucang) {
                    getReleseInfo_collection();
                }
            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        tv_dianjiguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postAttentionUser itself does nothing until the profile has loaded.
                postAttentionUser();
            }
        });
        tv_dianzimingpian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check is keyed by the target class's simple name, so rapid taps
                // do not open several card screens.
                if (FastClickUtil.isFastClickActivity(OtherCardInfoActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(me, OtherCardInfoActivity.class);
                intent.putExtra(Contact.OTHER_UID, other_uid);
                startActivity(intent);
            }
        });
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用户信息尚未加载完成
                if (userInfo_other == null) {
                    return;
                }
                // Builds a one-to-one conversation whose id is the user's account string, not the
                // numeric uid.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setChatName(userInfo_other.getName());
                chatInfo.setId(userInfo_other.getAccounts());

                Intent intent = new Intent(me, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecy() {
        //设置item固定 大小
        recycler_view_wo.setHasFixedSize(true);


        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items to
        // close gaps by itself; the scroll listener below triggers that re-layout instead.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_view_wo.setLayoutManager(layoutManager);

        //规避动画闪动问题
        ((DefaultItemAnimator) recycler_view_wo.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) recycler_view_wo.getItemAnimator()).setSupportsChangeAnimations(false);

        //禁止动画效果
        recycler_view_wo.getItemAnimator().setChangeDuration(0);


        //设置间距
        recycler_view_wo.addItemDecoration(new StaggeredDividerItemDecoration(me, 4, 2));

        // When scrolling settles and either column's first fully visible item is position 1, the
        // span assignments are recomputed. For example, positions [1, 0] after scrolling back to
        // the top cause the columns to be re-laid out, which closes gaps left by uneven item
        // heights.
        recycler_view_wo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The array length must match the span count of 2, because the layout manager
                // writes one position per column.
                int[] lastPositions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(lastPositions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastPositions[0] == 1 || lastPositions[1] == 1) {
                        //清除布局缓存
                        layoutManager.invalidateSpanAssignments();
                    }
                }

            }
        });

        setAdapter = new ZhuYeFaXianAdapter(me);
        recycler_view_wo.setAdapter(setAdapter);
        setAdapter.setOnItemClickLitener(new ZhuYeFaXianAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(ReleaseInfo.DataListBean item, int position) {
                // Media type 0 opens the image viewer and 1 opens the video player, each passing
                // the item's RI_ID. Any other type does nothing on tap.
                if (item.getRI_Media_Type() == 0) {
                    if (FastClickUtil.isFastClickActivity(ImgActivity.class.getSimpleName())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(Contact.RI_ID, item.getRI_ID());
                    intent.setClass(me, ImgActivity.class);
                    startActivity(intent);
                } else if (item.getRI_Media_Type() == 1) {
                    if (FastClickUtil.isFastClickActivity(VideoActivity.class.getSimpleName())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(Contact.RI_ID, item.getRI_ID());
                    intent.setClass(me, VideoActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The initial load of the posts tab, done once the adapter exists so the response has
        // somewhere to go.
        getReleseInfo_user();
    }


    /**
     * 根据UID获取用户信息
     *
     * @param uid
     */
    private void getOtherInfo(int uid) {
        // Posts the uid as "Other_UID". On code 200 it stores the result in userInfo_other and
        // fills the header; any other code only shows the server's message and leaves the previous
        // values. It is called again after a successful follow request.
        HttpManager.Builder builder = new HttpManager.Builder();
        builder.setHttpMethod(HttpMethod.POST);
        HttpManager http = builder.build(me);
        RequestParams params = http.params(API.getOtherInfo);
        params.addBodyParameter("Other_UID", String.valueOf(uid));
        http.request(params, new RequestCallBack<NetBean<UserInfo>>() {
            @Override
            public void onSuccess(NetBean<UserInfo> netBean) {
                if (netBean.getCode() == 200) {
                    userInfo_other = netBean.getData();
                    Glide.with(me).load(userInfo_other.getHeardImage()).into(iv_touxiang);
                    tv_username.setText(userInfo_other.getName());
                    tv_zhanghao.setText("云海账号:" + userInfo_other.getAccounts());
                    // The description is always this fixed text and is not taken from the profile
                    // data.
                    tv_miaoshu.setText("这个人很懒，什么都没有留下...");
                    tv_guanzhu.setText(String.valueOf(userInfo_other.getFollow()));
                    tv_fensi.setText(String.valueOf(userInfo_other.getFans()));
                    tv_huozan.setText(String.valueOf(userInfo_other.getGetPraise()));
                    tv_shoucang.setText(String.valueOf(userInfo_other.getCollection()));
                    // Any value other than 0 is treated as already followed, so the button then
                    // offers to unfollow.
                    if (userInfo_other.getIsAttention() == 0) {  //0 未关注  1 已关注
                        tv_dianjiguanzhu.setText("关注");
                    } else {
                        tv_dianjiguanzhu.setText("取消关注");
                    }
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

    /***************************************************************************************************************************************************************************
     * 推文、收藏
     **************************************************************************************************************************************************************************/
    int page_user = 1;
    /**
     * Holds whichever list loaded last, whether posts or collections.
     */
    private List<ReleaseInfo.DataListBean> listBeans_user = new ArrayList<>();

    /**
     * 获取别人的发布信息 推文
     */
    private void getReleseInfo_user() {
        // Paired with Loading(false) in onFinished, so the indicator clears after success and
        // after error.
        Loading(true);

        HttpManager.Builder builder = new HttpManager.Builder();
        builder.setHttpMethod(HttpMethod.POST);
        HttpManager http = builder.build(me);
        RequestParams params = http.params(API.getOtherReleaseInformationList);
        // The parameter name here is the Contact.OTHER_UID constant, while getOtherInfo sends the
        // literal "Other_UID".
        params.addBodyParameter(Contact.OTHER_UID, String.valueOf(other_uid));
        params.addBodyParameter("pageSize", "200");
        params.addBodyParameter("pageIndex", String.valueOf(page_user));
        http.request(params, new RequestCallBack<NetBean<ReleaseInfo>>() {
            @Override
            public void onSuccess(NetBean<ReleaseInfo> netBean) {
                if (netBean.getCode() == 200) {
                    //处理数据
                    List<ReleaseInfo.DataListBean> dataList = netBean.getData().getDataList();
                    // An empty or missing list empties the tab, so the other tab's items do not stay.
                    if (null == dataList || dataList.size() <= 0) {
                        dataList = new ArrayList<>();
                    }
                    listBeans_user = dataList;
                    setAdapter.replaceAll(listBeans_user);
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
                Loading(false);
            }
        });
    }

    /**
     * 获取别人的发布信息 收藏
     */
    private void getReleseInfo_collection() {
        Loading(true);

        HttpManager.Builder builder = new HttpManager.Builder();
        builder.setHttpMethod(HttpMethod.POST);
        HttpManager http = builder.build(me);
        // Identical to the posts request except for this endpoint.
        RequestParams params = http.params(API.getOtherCollectionInformationList);
        params.addBodyParameter(Contact.OTHER_UID, String.valueOf(other_uid));
        params.addBodyParameter("pageSize", "200");
        params.addBodyParameter("pageIndex", String.valueOf(page_user));
        http.request(params, new RequestCallBack<NetBean<ReleaseInfo>>() {
            @Override
            public void onSuccess(NetBean<ReleaseInfo> netBean) {
                if (netBean.getCode() == 200) {
                    //处理数据
                    List<ReleaseInfo.DataListBean> dataList = netBean.getData()
                            .getDataList();
                    if (null == dataList || dataList.size() <= 0) {
                        dataList = new ArrayList<>();
                    }
                    listBeans_user = dataList;
                    setAdapter.replaceAll(listBeans_user);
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
                Loading(false);
            }
        });
    }


    /***************************************************************************************************************************************************************************
     * 关注
     **************************************************************************************************************************************************************************/

    /**
     * 关注用户
     */
    private void postAttentionUser() {
        // 用户信息尚未加载完成
        if (userInfo_other == null) {
            return;
        }
        Loading(true);

        HttpManager.Builder builder = new HttpManager.Builder();
        builder.setHttpMethod(HttpMethod.POST);
        HttpManager http = builder.build(me);
        RequestParams params = http.params(API.postAttentionUser);
        // Sends the uid taken from the loaded profile, not the other_uid extra.
        params.addBodyParameter("UA_A_UID", String.valueOf(userInfo_other.getUid()));
        http.request(params, new RequestCallBack<NetBean<AttentionUserResult>>() {
            @Override
            public void onSuccess(NetBean<AttentionUserResult> netBean) {
                if (netBean.getCode() == 200) {
                    // Shows the server's follow message, then refetches the profile so the button
                    // label and follower counts match the new state.
                    ToastUtil.showLong(netBean.getData().getAttentionMessage());

                    getOtherInfo(other_uid);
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
                Loading(false);
            }
        });
    }

}
