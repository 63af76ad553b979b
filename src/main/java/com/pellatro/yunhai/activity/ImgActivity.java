/*
 * Shows one published post, chosen by the RI_ID int extra: its title, text, author avatar and
 * name, image banner, counts and comment list. It lets the user like the post, collect it, comment
 * on it, share it, follow its author or open the author's profile. onCreate binds the views and
 * calls getReleasemation, which fills the screen and then calls getCommonList, so comments load
 * only after the post itself loads. postCollect, postCommon, postAttentionUser and postPraise each
 * send one request and, on code 200, call getReleasemation again, so counts and icons are redrawn
 * from the server rather than patched locally. The info field holds the last loaded post and is
 * null until the first load succeeds.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.kevin.floatingeditor.EditorCallback;
import cn.kevin.floatingeditor.EditorHolder;
import cn.kevin.floatingeditor.FloatEditorActivity;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.bumptech.glide.Glide;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.adapter.PingLunAdapter;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.AttentionUserResult;
import com.pellatro.yunhai.bean.CollectionResult;
import com.pellatro.yunhai.bean.CommentListInfo;
import com.pellatro.yunhai.bean.ReleaseInfomationInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ImgActivity extends BaseActivity {
    TextView tv_title;
    TextView tv_content;
    TextView tv_shoucang;
    TextView tv_dianzan;
    TextView tv_pinglun;
    TextView tv_username;
    CircleImageView iv_touxiang;
    ImageView iv_dianzan;
    ImageView iv_fenxiang;
    ImageView iv_shoucang;
    BGABanner img_banner;
    TextView tv_pinglunzongshu;
    ExpandableListView expandableListView;
    TextView tv_pinglun_tanchu;
    /**
     * Only onSubmit does anything. It receives the text typed into the floating editor opened from
     * tv_pinglun_tanchu.
     */
    EditorCallback editorCallback;
    TextView tv_guanzhu;
    ImageView iv_back;
    /**
     * Read once in onCreate and sent as RI_ID by every post-scoped request. If the extra is
     * missing it is 0, and the requests still go out with "0".
     */
    int ri_id;
    /**
     * Replaced by each successful getReleasemation. The like, share, follow and profile handlers
     * read it and return early while it is still null.
     */
    ReleaseInfomationInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_shoucang = findViewById(R.id.tv_shoucang);
        tv_dianzan = findViewById(R.id.tv_dianzan);
        tv_pinglun = findViewById(R.id.tv_pinglun);
        iv_touxiang = findViewById(R.id.iv_usertouxiang);
        iv_shoucang = findViewById(R.id.iv_shoucang);
        iv_fenxiang = findViewById(R.id.iv_fenxiang);
        iv_dianzan = findViewById(R.id.iv_dianzan);
        tv_username = findViewById(R.id.tv_username);
        img_banner = findViewById(R.id.img_banner);
        tv_pinglunzongshu = findViewById(R.id.tv_pinglunzongshu);
        expandableListView = findViewById(R.id.ex_pinglun);
        tv_pinglun_tanchu = findViewById(R.id.tv_pinglun_tanchu);
        tv_guanzhu = findViewById(R.id.tv_guanzhu);
        iv_back = findViewById(R.id.iv_back);
        ri_id = getIntent().getIntExtra(Contact.RI_ID, 0);
        // Besides filling the post views, this first load chains the comment-list fetch.
        getReleasemation(String.valueOf(ri_id));
        //点击拉起评论弹框
        editorCallback = new EditorCallback() {
            @Override
            public void onSubmit(String content) {
                // The submitted text goes straight to postCommon; this class does no empty-text
                // check before sending.
                postCommon(content);
            }

            @Override
            public void onAttached(ViewGroup viewGroup) {

            }

            @Override
            public void onCancel() {

            }
        };
        tv_pinglun_tanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is built from the item_huifu_pop layout, with its cancel button, send
                // button and input field ids. Sending routes the text to editorCallback.onSubmit.
                FloatEditorActivity.openEditor(me, editorCallback, new EditorHolder(R.layout.item_huifu_pop, R.id.tv_cancel, R.id.tv_fasong, R.id.et_huifu));
            }
        });
        //收藏点击
        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs only ri_id, not info, so this tap is not guarded. The new state
                // shows only after the reload that follows a 200 reply.
                postCollect();
            }
        });

        iv_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share card reuses the loaded post's title, note and image, with API.IP
                // passed as the last argument. Nothing happens before the post has loaded.
                if (info == null) return;
                BaseUtil.getInstance().showShareWxMini(info.getRI_Titel(), info.getRI_Note(), info.getRI_Image(), API.IP);
            }
        });

        iv_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) return;
                if (info.getRI_IsGetPraise() == 1) {
                    info.setRI_IsGetPraise(0);
                    iv_dianzan.setImageResource(R.drawable.icon_dianzan);
                } else {
                    info.setRI_IsGetPraise(1);
                    iv_dianzan.setImageResource(R.drawable.icon_dianzan_xuanzhong);
                }
                postPraise();


            }
        });
        //进入个人主页
        iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped while the post is unloaded, or while FastClickUtil reports a fast click
                // for the key built from OtherUserInfoActivity's simple name. The username handler
                // below uses the same key.
                if (info == null || FastClickUtil.isFastClickActivity(OtherUserInfoActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                // The profile screen receives the post author's U_ID under Contact.OTHER_UID.
                intent.putExtra(Contact.OTHER_UID, info.getU_ID());
                intent.setClass(me, OtherUserInfoActivity.class);
                startActivity(intent);
            }
        });
        tv_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard and navigation as the avatar handler, so tapping the name or the
                // avatar opens the same profile.
                if (info == null || FastClickUtil.isFastClickActivity(OtherUserInfoActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(Contact.OTHER_UID, info.getU_ID());
                intent.setClass(me, OtherUserInfoActivity.class);
                startActivity(intent);
            }
        });
        tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) return;
                // postAttentionUser reads info.getU_ID(), so the null check above must run before
                // it.
                postAttentionUser();


            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        // Passing null removes the default expand/collapse arrow from the comment groups.
        expandableListView.setGroupIndicator(null);
    }

    /**
     * Fetches the comments for ri_id with a GET and replaces the list's adapter with a new
     * PingLunAdapter on every call. Unlike the other requests it shows no Loading overlay. It is
     * called only from getReleasemation's success path.
     */
    private void getCommonList() {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        RequestParams requestParams = httpManager.params(API.getCommentList);
        requestParams.addQueryStringParameter("RI_ID", String.valueOf(ri_id));
        httpManager.request(requestParams, new RequestCallBack<NetBeanS<CommentListInfo>>() {
            @Override
            public void onSuccess(NetBeanS<CommentListInfo> result) {
                // A non-200 code shows the server's error text; onError only delegates to the base
                // callback.
                if (result.getCode() == 200) {
                    PingLunAdapter adapter = new PingLunAdapter(me, result.getData());
                    expandableListView.setAdapter(adapter);
                    // The count is read once before the loop, so rows added by expandGroup do not
                    // change the bound. Each group up to that count is expanded.
                    int intGroupCount = expandableListView.getCount();
                    for (int i = 0; i < intGroupCount; i++) {
                        expandableListView.expandGroup(i);
                    }
                    // A successful reply reloads the whole post, which refreshes the total-comment
                    // text and rebuilds this list through getCommonList.
                    adapter.setOnItemHuiFuClickLitener(new PingLunAdapter.OnItemHuiFuClickLitener() {
                        @Override
                        public void onHuiFuSuccess() {
                            getReleasemation(String.valueOf(ri_id));
                        }
                    });


                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Loads the post by id string and copies its fields into the views. On success it also
     * triggers getCommonList, so the same path serves the first load and every refresh after an
     * action.
     */
    public void getReleasemation(String ri_id) {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        RequestParams requestParams = httpManager.params(API.getReleaseInfomation);
        requestParams.addQueryStringParameter("RI_ID", ri_id);
        httpManager.request(requestParams, new RequestCallBack<NetBean<ReleaseInfomationInfo>>() {
            @Override
            public void onSuccess(NetBean<ReleaseInfomationInfo> result) {
                if (result.getCode() == 200) {
                    // info is replaced before any view reads it, so click handlers see the fresh
                    // flags from here on.
                    info = result.getData();
                    tv_title.setText(info.getRI_Titel());
                    tv_content.setText(info.getRI_Note());
                    // The avatar loads through GlideEngine, while the banner pages load with Glide
                    // directly in setBannerData.
                    GlideEngine.loadImage(iv_touxiang, info.getU_Image());
                    tv_username.setText(info.getU_Name());
                    // The banner is set only when the post has at least one detail image. With
                    // none, whatever pages the banner already held stay.
                    if (result.getData().getDetail() != null && result.getData().getDetail().size() > 0) {
                        setBannerData(result.getData().getDetail());
                    }
                    tv_dianzan.setText(String.valueOf(info.getRI_GetPraise()));
                    tv_shoucang.setText(String.valueOf(info.getRI_Collection()));
                    tv_pinglun.setText(String.valueOf(info.getRI_Comment()));
                    // The total reads "共N条评论"; for example, RI_Comment 5 gives "共5条评论".
                    tv_pinglunzongshu.setText("共" + info.getRI_Comment() + "条评论");
                    // Each flag counts as set only when it equals 1; 0 or any other value shows
                    // the unselected icon or label.
                    if (info.getRI_IsGetPraise() == 1) {
                        iv_dianzan.setImageResource(R.drawable.icon_dianzan_xuanzhong);
                    } else {
                        iv_dianzan.setImageResource(R.drawable.icon_dianzan);
                    }
                    if (info.getRI_IsCollection() == 1) {
                        iv_shoucang.setImageResource(R.drawable.icon_shoucang_xuanzhong);
                    } else {
                        iv_shoucang.setImageResource(R.drawable.icon_shoucang);
                    }
                    // "已关注" (followed) or "关注" (follow), taken from the server flag, not from the
                    // last tap.
                    if (info.getRI_IsAttention() == 1) {
                        tv_guanzhu.setText("已关注");
                    } else {
                        tv_guanzhu.setText("关注");
                    }
                    // Chaining here means the comment list reloads after every action that
                    // refreshes the post.
                    getCommonList();
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished follows both success and error, so the overlay shown by Loading(true)
                // is hidden either way.
                Loading(false);
            }
        });
    }

    /**
     * POSTs ri_id as RI_ID to the collection endpoint. On 200 it shows the server's
     * CollectionMessage, then reloads so the icon and count follow RI_IsCollection and
     * RI_Collection.
     */
    private void postCollect() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams requestParams = httpManager.params(API.postCollection);
        requestParams.addBodyParameter("RI_ID", String.valueOf(ri_id));
        httpManager.request(requestParams, new RequestCallBack<NetBean<CollectionResult>>() {
            @Override
            public void onSuccess(NetBean<CollectionResult> result) {
                if (result.getCode() == 200) {
                    ToastUtil.showLong(result.getData().getCollectionMessage());
                    getReleasemation(String.valueOf(ri_id));
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }


            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * POSTs a new comment with the post id and the text as RIC_Note. On 200 it shows "发表评论成功" and
     * reloads the post and its comment list.
     */
    private void postCommon(String Content) {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams requestParams = httpManager.params(API.postCommen);
        requestParams.addBodyParameter("RI_ID", String.valueOf(ri_id));
        requestParams.addBodyParameter("RIC_Note", Content);
        // This screen always sends RIC_Related_UID as an empty string.
        requestParams.addBodyParameter("RIC_Related_UID", "");
        httpManager.request(requestParams, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> result) {
                if (result.getCode() == 200) {
                    ToastUtil.showLong("发表评论成功");
                    getReleasemation(String.valueOf(ri_id));
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }


            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * 关注用户
     */
    private void postAttentionUser() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams requestParams = httpManager.params(API.postAttentionUser);
        // The request carries the author's U_ID, not the post id, so it needs info to be loaded.
        // The new follow label appears only after the reload on success.
        requestParams.addBodyParameter("UA_A_UID", String.valueOf(info.getU_ID()));
        httpManager.request(requestParams, new RequestCallBack<NetBean<AttentionUserResult>>() {
            @Override
            public void onSuccess(NetBean<AttentionUserResult> result) {
                if (result.getCode() == 200) {
                    ToastUtil.showLong(result.getData().getAttentionMessage());
                    getReleasemation(String.valueOf(ri_id));
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }


            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * 点赞
     */
    private void postPraise() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams requestParams = httpManager.params(API.getPraise);
        requestParams.addBodyParameter("RI_ID", String.valueOf(ri_id));
        // Uses the raw NetBean type because the reply's data is never read.
        httpManager.request(requestParams, new RequestCallBack<NetBean>() {
            @Override
            public void onSuccess(NetBean result) {
                if (result.getCode() == 200) {
                    // Success only logs; the reload then replaces the icon set in the like click
                    // handler with the server's RI_IsGetPraise and updates the count.
                    L.d("点赞/取消成功");
                    getReleasemation(String.valueOf(ri_id));
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
                }
            }


            @Override
            public void onError(Exception ex, String message) {
                super.onError(ex, message);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * Inflates one item_xiangqing_banner view per detail and loads its RIM_Address into that
     * view's image with Glide. setData replaces the banner's pages, so three details give three
     * pages.
     */
    private void setBannerData(List<ReleaseInfomationInfo.DetailBean> Data) {
        List<View> views = new ArrayList<>();
        for (ReleaseInfomationInfo.DetailBean detail : Data) {
            View view = View.inflate(me, R.layout.item_xiangqing_banner, null);
            ImageView iv_xiangqing_banner_img = view.findViewById(R.id.iv_xiangqing_banner_img);
            Glide.with(me).load(detail.getRIM_Address()).into(iv_xiangqing_banner_img);
            views.add(view);
        }
        img_banner.setData(views);
    }
}
