/*
 * Shows one posted item with its author, text, counters and an embedded video, and lets the viewer
 * like, collect, comment on, share and follow from it. The item is fetched by the id passed in the
 * launching Intent; on success the views are filled and, the first time only, a VOD player is
 * created and a signed play link is requested for the item's first video. Like, collect, comment
 * and follow each post to the server and then fetch the item again, so every counter and icon is
 * redrawn from the server's answer. Tapping the video swaps the seek panel with the info and
 * comment panels, and the activity lifecycle pauses, resumes and releases the player.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.kevin.floatingeditor.EditorCallback;
import cn.kevin.floatingeditor.EditorHolder;
import cn.kevin.floatingeditor.FloatEditorActivity;

import com.aliyun.svideo.common.utils.DateTimeUtils;
import com.aliyun.svideo.common.utils.FastClickUtil;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.AESUtils;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.AttentionUserResult;
import com.pellatro.yunhai.bean.CollectionResult;
import com.pellatro.yunhai.bean.ReleaseInfomationInfo;
import com.pellatro.yunhai.bean.UGCSigInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.view.PingLunDialog;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class VideoActivity extends BaseActivity {
    ImageView iv_back;
    TextView tv_username, tv_guanzhu, tv_content, tv_dianzan, tv_shoucang, tv_pinglun, tv_topic, tv_map;
    CircleImageView iv_touxiang;
    ImageView iv_dianzan, iv_shoucang, iv_fenxiang, iv_pinglun;
    /**
     * Id of the item being shown, read once from the Intent in onCreate and sent with every fetch,
     * like, collect and comment request.
     */
    int r_id;
    /**
     * Last item received from the server; stays null until the first fetch succeeds, which is why
     * the avatar, name, share and follow handlers return early on null.
     */
    ReleaseInfomationInfo info;
    FrameLayout frameLayout;
    EditorCallback editorCallback;
    TextView tv_pingluntanchu;
    boolean isPingLun = false;
    /**
     * Created lazily on the first successful fetch that has video detail; the null check there
     * keeps later re-fetches from building a second player or asking for a new link.
     */
    TXVodPlayer mVodPlayer;
    boolean isPlay = false;
    SeekBar seek_bar;
    TXCloudVideoView mView;
    TextView tv_dur_text;
    ImageView iv_play;
    /**
     * Filled from the signed-link response; of these, only url is passed on to the player in the
     * code below.
     */
    String signature = "";
    String t = "";
    String us = "";
    /**
     * Holds the link as received and then, when decryption succeeds, the decrypted playable
     * address handed to startPlay.
     */
    String url = "";
    ProgressBar progress_bar;
    LinearLayout ll_seek, ll_jibenxinxi, ll_pinglun;
    /**
     * True while the seek panel is shown and the info and comment panels are hidden; flipped only
     * by switchSeekProgress.
     */
    boolean isSeek = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls have to stay
        // ahead of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        frameLayout = findViewById(R.id.fl_play);
        mView = findViewById(R.id.video_view);
        seek_bar = findViewById(R.id.seek_bar);
        iv_play = findViewById(R.id.iv_play);
        tv_dur_text = findViewById(R.id.tv_dur_text);
        // Tints only the thumb drawable white; the track keeps its layout colours.
        seek_bar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ll_seek=findViewById(R.id.ll_seek);
        ll_jibenxinxi=findViewById(R.id.ll_jibenxinxi);
        ll_pinglun=findViewById(R.id.ll_pinglun);
        progress_bar = findViewById(R.id.progress_bar);
        tv_shoucang = findViewById(R.id.tv_shoucang);
        tv_dianzan = findViewById(R.id.tv_dianzan);
        tv_pinglun = findViewById(R.id.tv_pinglun);
        tv_pingluntanchu = findViewById(R.id.tv_pinglun_tanchu);
        iv_touxiang = findViewById(R.id.iv_usertouxiang);
        iv_shoucang = findViewById(R.id.iv_shoucang);
        iv_fenxiang = findViewById(R.id.iv_fenxiang);
        iv_dianzan = findViewById(R.id.iv_dianzan);
        tv_username = findViewById(R.id.tv_username);
        tv_guanzhu = findViewById(R.id.tv_guanzhu);
        tv_content = findViewById(R.id.tv_content);
        iv_pinglun = findViewById(R.id.iv_pinglun);
        iv_back = findViewById(R.id.iv_back);
        tv_map = findViewById(R.id.tv_map);
        tv_topic = findViewById(R.id.tv_topic);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        // Falls back to 0 when the extra is missing, and that 0 is then sent to the server as the
        // item id.
        r_id = getIntent().getIntExtra(Contact.RI_ID, 0);
        // Starts the first fetch; the result arrives asynchronously, so info and the player are
        // still null while the listeners below are being attached.
        getReleasemation();
        iv_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postPraise();
            }
        });
        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postCollect();
            }
        });
        tv_pingluntanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPingLun = true;
                // editorCallback is assigned a few lines further down, but this handler reads the
                // field only when tapped, after onCreate has finished, so it gets the callback
                // rather than null.
                FloatEditorActivity.openEditor(me, editorCallback,
                        new EditorHolder(R.layout.item_huifu_pop, R.id.tv_cancel, R.id.tv_fasong, R.id.et_huifu));
            }
        });
        // Both cancel and submit clear isPingLun; only submit sends the text to postCommon.
        editorCallback = new EditorCallback() {
            @Override
            public void onCancel() {
                isPingLun = false;
            }

            @Override
            public void onSubmit(String content) {
                isPingLun = false;
                postCommon(content);
            }

            @Override
            public void onAttached(ViewGroup viewGroup) {

            }
        };
        iv_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment list dialog is given only the item id and loads its own data from
                // it.
                new PingLunDialog(me).show(r_id);
            }
        });
        tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens before the post has loaded.
                if (info == null) return;
                postAttentionUser();
            }
        });
        iv_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early until the item has loaded, and also when FastClickUtil reports a
                // rapid repeat for this activity-name key, so a double tap opens the profile once.
                if (info == null || FastClickUtil.isFastClickActivity(OtherUserInfoActivity.class.getSimpleName()))
                    return;
                Intent intent = new Intent();
                intent.putExtra(Contact.OTHER_UID, info.getU_ID());
                intent.setClass(me, OtherUserInfoActivity.class);
                startActivity(intent);
            }
        });
        tv_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null || FastClickUtil.isFastClickActivity(OtherUserInfoActivity.class.getSimpleName()))
                    return;
                Intent intent = new Intent();
                intent.putExtra(Contact.OTHER_UID, info.getU_ID());
                intent.setClass(me, OtherUserInfoActivity.class);
                startActivity(intent);
            }
        });
        iv_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) return;
                // Title, note and image come from the loaded item, and the server address constant
                // is passed as the last argument.
                BaseUtil.getInstance().showShareWxMini(info.getRI_Titel(), info.getRI_Note(), info.getRI_Image(), API.IP);
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the video surface toggles between the seek controls and the info and
                // comment panels.
                switchSeekProgress();
            }
        });
    }

    /**
     * Posts the entered text as a comment on this item; the loading indicator is shown here and
     * hidden in onFinished whether the request succeeds or fails.
     */
    private void postCommon(String pinglunString) {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams params = httpManager.params(API.postCommen);
        params.addBodyParameter("RI_ID", String.valueOf(r_id));
        params.addBodyParameter("RIC_Note", pinglunString);
        // Sent as an empty value on every comment posted from this screen.
        params.addBodyParameter("RIC_Related_UID", "");
        httpManager.request(params, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> netBean) {
                if (netBean.getCode() == 200) {
                    ToastUtil.showLong("发表评论成功");
                    // Re-fetches the whole item instead of bumping the comment counter locally.
                    getReleasemation();
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                super.onError(e, errorMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * Loads the item by r_id and redraws all views from the reply; it is also the refresh path
     * that every post action calls after it succeeds.
     */
    private void getReleasemation() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        RequestParams params = httpManager.params(API.getReleaseInfomation);
        params.addQueryStringParameter("RI_ID", String.valueOf(r_id));
        httpManager.request(params, new RequestCallBack<NetBean<ReleaseInfomationInfo>>() {
            @Override
            public void onSuccess(NetBean<ReleaseInfomationInfo> netBean) {
                if (netBean.getCode() == 200) {
                    // Replaces the previous item, so the follow and share handlers always use the
                    // latest server state.
                    info = netBean.getData();
                    tv_content.setText(info.getRI_Note());
                    GlideEngine.loadImage(iv_touxiang, info.getU_Image());
                    tv_username.setText(info.getU_Name());
                    tv_dianzan.setText(String.valueOf(info.getRI_GetPraise()));
                    tv_shoucang.setText(String.valueOf(info.getRI_Collection()));
                    tv_pinglun.setText(String.valueOf(info.getRI_Comment()));
                    // Topic and location go through MTextUtils.fangKong before display instead of
                    // being set directly.
                    tv_topic.setText(MTextUtils.fangKong(info.getRI_Topic()));
                    tv_map.setText(MTextUtils.fangKong(info.getRI_Map()));
                    // A flag value of exactly 1 selects the highlighted icon; any other value
                    // shows the white one, and the collect and follow states below follow the same
                    // rule.
                    if (info.getRI_IsGetPraise() == 1) {
                        iv_dianzan.setImageResource(R.drawable.icon_dianzan_xuanzhong);
                    } else {
                        iv_dianzan.setImageResource(R.drawable.icon_dianzan_white);
                    }
                    if (info.getRI_IsCollection() == 1) {
                        iv_shoucang.setImageResource(R.drawable.icon_shoucang_xuanzhong);
                    } else {
                        iv_shoucang.setImageResource(R.drawable.icon_shoucang_white);
                    }
                    if (info.getRI_IsAttention() == 1) {
                        tv_guanzhu.setText("已关注");
                    } else {
                        tv_guanzhu.setText("关注");
                    }
                    // The loading indicator stays visible when there is a video to start; it is
                    // hidden later by a failure in getSig or by player event 2004.
                    if(info.getDetail()!=null&&info.getDetail().size()>0) {
                        if (mVodPlayer == null) {
                            mVodPlayer = new TXVodPlayer(me);
                            mVodPlayer.setPlayerView(mView);
                            // Only the first detail entry's video id is requested; any further
                            // entries are not played here.
                            getSig(info.getDetail().get(0).getRIM_VodID());
                        }
                    }else{
                        // With no video detail there is nothing left to wait for, so the indicator
                        // is hidden at this point.
                        Loading(false);
                    }
                } else {
                    Loading(false);
                    ToastUtil.showLong(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                super.onError(e, errorMsg);
                Loading(false);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Asks the server for a play link for the given video id, stores the returned fields, and
     * starts playback once the link is ready.
     */
    private void getSig(String fileId) {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams params = httpManager.params(API.postUGCSecurityLink);
        params.addBodyParameter("VodID", fileId);
        httpManager.request(params, new RequestCallBack<NetBean<UGCSigInfo>>() {
            @Override
            public void onSuccess(NetBean<UGCSigInfo> netBean) {
                if (netBean.getCode() == 200) {
                    signature = netBean.getData().getSign();
                    t = netBean.getData().getT();
                    us = netBean.getData().getUs();
                    url = netBean.getData().getSecurityLink();
                    try {
                        // If decryption throws, the stack trace is printed and url keeps the value
                        // as received, which is still handed to startPlay.
                        url = AESUtils.Decrypt(url, "REPLACE_WITH_KEY");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs on the response callback, after mVodPlayer has been set up in
                    // getReleasemation.
                    startPlay();
                } else {
                    Loading(false);
                    ToastUtil.showShort(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                super.onError(e, errorMsg);
                Loading(false);
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Configures caching, looping and render mode, starts the stream, and only then attaches the
     * play/pause and seek listeners, so those controls do nothing before the link has arrived.
     */
    private void startPlay() {
        TXVodPlayConfig txVodPlayConfig = new TXVodPlayConfig();
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        // The cache lives in a txcache folder on external storage and is capped at 200 items.
        txVodPlayConfig.setCacheFolderPath(sdcardPath + "/txcache");
        txVodPlayConfig.setMaxCacheItems(200);
        mVodPlayer.setConfig(txVodPlayConfig);
        mVodPlayer.setLoop(true);
        mVodPlayer.setRenderMode(1);
        mVodPlayer.startPlay(url);
        // The listener is attached right after startPlay, so it receives the events that follow
        // this point.
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                // The maximum of both bars is set to the duration in milliseconds, so progress and
                // max share one unit; for example at 30000 of 120000 ms both bars stand at one
                // quarter.
                if (event == 2005) { // 播放进度发生改变
                    int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                    int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
                    seek_bar.setProgress(progress);
                    progress_bar.setProgress(progress);
                    seek_bar.setMax(duration);
                    progress_bar.setMax(duration);
                    tv_dur_text.setText(DateTimeUtils.formatMs(progress) + "/" + DateTimeUtils.formatMs(duration));
                } else if (event == 2004) {
                    Loading(false);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });
        // The icon follows the action just taken: after pause it shows the play icon, after resume
        // the stop icon.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVodPlayer.isPlaying()) {
                    mVodPlayer.pause();
                    iv_play.setImageResource(R.drawable.icon_video_play);
                } else {
                    mVodPlayer.resume();
                    iv_play.setImageResource(R.drawable.icon_video_stop);
                }
            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The bar holds milliseconds and the player's seek takes seconds here; for example
                // a thumb at 12500 becomes seek(12), with the remaining 500 ms dropped by integer
                // division.
                mVodPlayer.seek(progress / 1000);
            }
        });
    }

    /**
     * Posts a like for this item; the same call is used whether the icon is currently highlighted
     * or not, and the server's state is read back through getReleasemation.
     */
    private void postPraise() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams params = httpManager.params(API.getPraise);
        params.addBodyParameter("RI_ID", String.valueOf(r_id));
        httpManager.request(params, new RequestCallBack<NetBean>() {
            @Override
            public void onSuccess(NetBean netBean) {
                if (netBean.getCode() == 200) {
                    L.d("点赞/取消成功");
                    getReleasemation();
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                super.onError(e, errorMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * Each call flips isSeek and swaps which group is visible, so two taps in a row restore the
     * original layout.
     */
    private void switchSeekProgress() {
        if (!isSeek) {
            ll_seek.setVisibility(View.VISIBLE);
            ll_jibenxinxi.setVisibility(View.GONE);
            ll_pinglun.setVisibility(View.GONE);
            isSeek=true;
        } else {
            ll_seek.setVisibility(View.GONE);
            ll_jibenxinxi.setVisibility(View.VISIBLE);
            ll_pinglun.setVisibility(View.VISIBLE);
            isSeek=false;
        }
    }

    /**
     * Posts a collect request and shows the message text that comes back in the response data
     * before refreshing the item.
     */
    private void postCollect() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams params = httpManager.params(API.postCollection);
        params.addBodyParameter("RI_ID", String.valueOf(r_id));
        httpManager.request(params, new RequestCallBack<NetBean<CollectionResult>>() {
            @Override
            public void onSuccess(NetBean<CollectionResult> netBean) {
                if (netBean.getCode() == 200) {
                    ToastUtil.showLong(netBean.getData().getCollectionMessage());
                    getReleasemation();
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                super.onError(e, errorMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * Reads the author id from info, so it must be called only after the item has loaded; the
     * follow label's click handler checks this before calling.
     */
    private void postAttentionUser() {
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams params = httpManager.params(API.postAttentionUser);
        params.addBodyParameter("UA_A_UID", String.valueOf(info.getU_ID()));
        httpManager.request(params, new RequestCallBack<NetBean<AttentionUserResult>>() {
            @Override
            public void onSuccess(NetBean<AttentionUserResult> netBean) {
                if (netBean.getCode() == 200) {
                    ToastUtil.showLong(netBean.getData().getAttentionMessage());
                    getReleasemation();
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                super.onError(e, errorMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    /**
     * Pauses only a player that exists and is playing; before the first fetch finishes mVodPlayer
     * is null and nothing happens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVodPlayer != null) {
            if (mVodPlayer.isPlaying()) {
                mVodPlayer.pause();
            }

        }
    }

    /**
     * Also runs on first start, when mVodPlayer is still null and is skipped; playback is started
     * by startPlay, not here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVodPlayer != null) {
            if (!mVodPlayer.isPlaying()) {
                mVodPlayer.resume();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player may never have been created if the item had no video or the fetch failed,
        // hence the null check.
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true); // true 代表清除最后一帧画面
        }
        // The video view is released on every destroy, whether or not a player was ever attached
        // to it.
        mView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
