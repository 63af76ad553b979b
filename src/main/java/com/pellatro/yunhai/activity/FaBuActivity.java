/*
 * Publishes one post, made of either a set of images or a single video, together with a title,
 * body text, optional topic and the current city. onCreate builds the item list from the intent,
 * shows it in a horizontal list, starts a single location request and asks the server for an
 * upload signature. On publish, image mode fills info_image and imgPaths in getText_Image,
 * compresses every path with Luban and then posts one multipart form through
 * upLoadInfomation_img_luban. Video mode fills info_video in getText_Video, sends a broadcast and
 * records a queue entry, then runs upLoadShortVideo on the executor; after the cloud upload
 * succeeds, upLoadInfomation_video posts the metadata. The first item decides the mode, and that
 * choice is updated after each pick. The video path also needs signature, set by getSig, and
 * topic, set by onActivityResult, before publishing.
 */
package com.pellatro.yunhai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.baselib.core.LibraryApplication;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.util.datahelp.GsonUtils;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.example.baselib.utils.util.XLThreadPoolUtil;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.adapter.FaBuZiYuanAdapter;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.CommitReleaseInfo_Image;
import com.pellatro.yunhai.bean.CommitReleaseInfo_Video;
import com.pellatro.yunhai.bean.UGCSigInfo;
import com.example.baselib.presenter.RedBookPresenter;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.view.SpacesItemDecoration;
import com.sunhapper.spedittool.view.SpEditText;
import com.tencent.ugcupload.videoupload.TXUGCPublish;
import com.tencent.ugcupload.videoupload.TXUGCPublishTypeDef;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaBuActivity extends BaseActivity {
    /**
     * The picker's current selection, first taken from the intent in storage mode. It is handed
     * back to the picker as the last list, so reopening the picker shows the earlier choice.
     */
    ArrayList<ImageItem> items_select;
    Button btn_fabu;
    RecyclerView rv_xuanze;
    FaBuZiYuanAdapter buZiYuanAdapter;
    ImageView iv_back;
    EditText et_title, et_content;
    /**
     * True when the first item is an image. It chooses the publish branch and the item-click
     * sheet.
     */
    boolean isImg = false;
    /**
     * The first item of the list. In video mode it holds the video path in path and the cover path
     * in videoImageUri. It starts as a blank item, and stays blank when the intent gives no video
     * path.
     */
    ImageItem mediaInfo = new ImageItem();
    TextView tv_dingwei, tv_huati;
    /**
     * City name from the location callback. It is empty until a successful fix and is sent as
     * RI_Map.
     */
    String ri_map = "";
    private AMapLocationListener mLocationListener;
    private AMapLocationClient mLocationClient = null;
    /**
     * The items shown in the list and published. In image mode every entry becomes one uploaded
     * file.
     */
    ArrayList<ImageItem> mediaInfos;
    CommitReleaseInfo_Video info_video;
    CommitReleaseInfo_Image info_image;
    /**
     * The upload signature for TXUGCPublish. It stays empty until getSig gets a reply with code
     * 200.
     */
    String signature = "";
    SpEditText spEditText;
    /**
     * Topic name returned by the topic search screen. It stays empty until one is chosen and is
     * sent as RI_Topic.
     */
    String topic = "";
    /**
     * Runs the video upload after the button is pressed, so the upload goes on when this screen
     * finishes right away.
     */
    private ThreadPoolExecutor executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_bu);
        btn_fabu = findViewById(R.id.btn_fabu);
        rv_xuanze = findViewById(R.id.rv_xuanze);
        iv_back = findViewById(R.id.iv_back);
        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
        tv_dingwei = findViewById(R.id.tv_dingwei);
        spEditText = findViewById(R.id.spEdt);
        tv_huati = findViewById(R.id.tv_huati);
        mediaInfos = new ArrayList<>();

        // The media type selects how the list is built. Storage mode takes the picked item list,
        // and video mode takes the output video path and cover path. With any other type the list
        // stays empty.
        String mType = getIntent().getStringExtra(Contact.MEDIA_TYPE);
        if (mType.equals(Contact.MEDIA_STORAGE)) {
            items_select = getIntent().getParcelableArrayListExtra(Contact.MEDIA_INFO);
            // mediaInfos and items_select are the same list until the next pick. A removal in the
            // delete-image sheet of setSuCai therefore also changes what the picker is given as its
            // last list.
            mediaInfos = items_select;
            // The storage intent must carry at least one item, because get(0) on an empty list
            // throws IndexOutOfBoundsException.
            mediaInfo = mediaInfos.get(0);
        } else if (mType.equals(Contact.MEDIA_VIDEO)) {
            String outputPath = getIntent().getStringExtra(Contact.OUTPUT_PATH);
            String outputCoverPath = getIntent().getStringExtra(Contact.OUTPUT_COVER_PATH);
            // A video item is added only when an output path is present. Its cover path is stored
            // in videoImageUri, which getText_Video later reads as RI_Image.
            if (MTextUtils.notEmpty(outputPath)) {
                mediaInfo.setPath(outputPath);
                mediaInfo.setVideoImageUri(outputCoverPath);
                mediaInfo.setVideo(true);
                mediaInfos.add(mediaInfo);
            }
        }
        // The layout manager must be set before setSuCai attaches the adapter. info_video is
        // created after setSuCai, but its listeners run only on later clicks, so the object exists
        // by then.
        initRecy();
        initLocation();
        setSuCai(mediaInfos);
        info_video = new CommitReleaseInfo_Video();
        info_image = new CommitReleaseInfo_Image();

        // Image or video mode follows the first item, here and after each pick.
        if (mediaInfo.isImage()) {
            // RI_Media_Type is 0 for images and 1 for video, and only info_video carries it.
            info_video.setRI_Media_Type(0);
            isImg = true;
        } else {
            info_video.setRI_Media_Type(1);
            isImg = false;
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });

        btn_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImg) {
                    // CheckData returns true when input is missing. Publishing therefore continues
                    // only on false, and only with at least one image left.
                    if (mediaInfos.isEmpty()) {
                        ToastUtil.showLong("图片未选择哟");
                    } else if (!CheckData()) {
                        getText_Image();
                        upLoadInfomation_img_yasuo();
                    }
                } else {
                    if (!CheckData()) {
                        getText_Video();
                        // A cover path that contains "mp4" is refused with a toast. Any other
                        // cover lets the background publish start.
                        if (!mediaInfo.getVideoImageUri().contains("mp4")) {
                            Intent broad_intent = new Intent();
                            // The broadcast with SHIFOUFABU true goes out before the upload.
                            // upLoadInfomation_video sends the matching false broadcast after the
                            // server accepts the post.
                            broad_intent.setAction("com.pellatro.yunhai.LocatiopnBroadcast");
                            broad_intent.putExtra("SHIFOUFABU", true);
                            sendBroadcast(broad_intent);
                            // The queue entry is keyed by the video path. upLoadInfomation_video
                            // removes the same key on success.
                            BaseUtil.getInstance().addFaBu_queue(info_video.getRIM_Address());
                            // 线程池
                            Runnable task = new Runnable() {  //第1 步
                                @Override
                                public void run() {
                                    upLoadShortVideo(mediaInfo.getVideoImageUri(), mediaInfo.getPath());
                                }
                            };
                            // The task runs on the pool while the screen finishes at once. Its
                            // callbacks still read and write info_video and signature of this
                            // instance.
                            executor.execute(task); //第2 步
                            ToastUtil.showShort("正在发布...");
                            me.finish();
                        } else {
                            ToastUtil.showShort("封面格式是mp4，请重新选择");
                        }
                    }
                }
            }
        });
        // The signature request is asynchronous, so signature stays empty until the reply arrives.
        getSig();
        // Typing "@" triggers the listener, which inserts a fixed clickable mention string colored
        // with colorPrimary.
        spEditText.setReactKeys("@");
        spEditText.setKeyReactListener(new SpEditText.KeyReactListener() {
            @Override
            public void onKeyReact(String strKey) {
                if (strKey.equals("@")) {
                    spEditText.insertSpecialStr(           //插入可点击字符串
                            " @示例用户 ",     //插入的字符串
                            true,    //插入的字符串是否可点击
                            0,      //点击后触发的点击动作
                            new ForegroundColorSpan(getResources().getColor(R.color .colorPrimary)));   //插入的字符串的style
                }
            }
        });
        tv_huati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(me, SearchHuaTiActivity.class);
                // Request code 1000 is matched in onActivityResult to read the chosen topic.
                startActivityForResult(intent, 1000);
            }
        });

        // The pool is built after the listeners are set. It is first used only on a publish click,
        // which comes after onCreate returns.
        executor = XLThreadPoolUtil.getInstance("FaBuPool", 1, 10, 1L, new ArrayBlockingQueue<>(1));
    }

    /**
     * Returns true when input is missing. The title is checked before the body, so only one toast
     * shows. For example, an empty title and an empty body give only the title toast. The body
     * text comes from spEditText, not et_content.
     */
    private boolean CheckData() {
        if (MTextUtils.isEmpty(et_title.getText().toString())) {
            ToastUtil.showLong("标题未填写哟");
            return true;
        }
        if (MTextUtils.isEmpty(spEditText.getText().toString())) {
            ToastUtil.showLong("内容未填写哟");
            return true;
        }
        return false;
    }

    private void initRecy() {
        // The custom manager catches IndexOutOfBoundsException during layout. replaceAll can
        // change the list size while a layout pass is pending.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_xuanze.setLayoutManager(linearLayoutManager);
        //添加分割线
        int spacingDecorators = 20;
        // Adds a fixed gap of 20 between the items through SpacesItemDecoration.
        rv_xuanze.addItemDecoration(new SpacesItemDecoration(spacingDecorators));
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //异步获取当前地址
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only a successful fix sets the city, both in the text view and in ri_map. A
                // permission error shows a toast, and any other error is ignored, leaving ri_map
                // empty.
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        //城市信息
                        tv_dingwei.setText(aMapLocation.getCity());
                        ri_map = aMapLocation.getCity();
                    } else if (aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                        ToastUtil.showLong("定位权限未开启，请前往设置界面开启定位权限");
                    }
                }
            }
        };
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        // 设置定位参数
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.setLocationOption(getDefaultOption());
        // The option is set to single location, so one result is expected. The client is released
        // in onDestroy.
        mLocationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置不优先使用gps
        mOption.setHttpTimeOut(30000L);//设置网络请求超时时间为30秒
        mOption.setInterval(30000L);//设置定位间隔为30秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(true);//设置单次定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言为默认语言
        return mOption;
    }

    /**
     * Creates a fresh adapter, fills it with the given list, and sets the add and item-click
     * listeners. onCreate calls it once.
     */
    private void setSuCai(List<ImageItem> info_list) {
        buZiYuanAdapter = new FaBuZiYuanAdapter(this);
        rv_xuanze.setAdapter(buZiYuanAdapter);
        buZiYuanAdapter.replaceAll(info_list);
        buZiYuanAdapter.setOnItemAddClickLitener(new FaBuZiYuanAdapter.OnItemAddClickLitener() {
            @Override
            public void onItemClick(View view) {
                // In video mode the intent gives no selection, so the picker starts from an empty
                // list.
                if (items_select == null) {
                    items_select = new ArrayList<>();
                }
                // Opens the picker for up to 9 items of any type except GIF, starting from the
                // earlier selection.
                ImagePicker.withMulti(new RedBookPresenter())
                        .setMaxCount(9)
                        .mimeTypes(MimeType.ofAll())
                        .filterMimeTypes(MimeType.GIF)
                        .setSinglePickImageOrVideoType(true)
                        .setLastImageList(items_select)
                        .pick(me, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                // The result replaces items_select, but mediaInfos becomes a
                                // separate copy. Removals from the sheet after a pick therefore no
                                // longer change items_select.
                                items_select = items;
                                mediaInfos = new ArrayList<>();
                                for (ImageItem item : items_select) {
                                    mediaInfos.add(item);
                                }
                                // The new first item decides what is published, as at the start.
                                if (mediaInfos.size() > 0) {
                                    mediaInfo = mediaInfos.get(0);
                                    isImg = mediaInfo.isImage();
                                    info_video.setRI_Media_Type(isImg ? 0 : 1);
                                }
                                // The adapter is refilled even when the pick returns no items. In
                                // that case the mode and mediaInfo keep their earlier values.
                                buZiYuanAdapter.replaceAll(mediaInfos);
                            }
                        });
            }
        });
        buZiYuanAdapter.setOnItemClickLitener(new FaBuZiYuanAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Which sheet opens depends on the current mode. Image mode offers only removal of
                // the tapped item.
                if (isImg) {
                    String[] mStrings = {"删除图片"};
                    ActionSheetDialog dialog = new ActionSheetDialog(me, mStrings, null);
                    dialog.layoutAnimation(null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int sheetPosition, long id) {
                            // position is the index captured when the sheet opened, not sheetPosition,
                            // which is the index of the chosen sheet entry.
                            mediaInfos.remove(position);
                            // Refills the adapter from the changed list. The publish button then
                            // refuses an empty image list.
                            buZiYuanAdapter.replaceAll(mediaInfos);
                            dialog.dismiss();
                        }
                    });

                } else {
                    String[] mStrings = {"选择封面", "删除视频"};
                    ActionSheetDialog dialog = new ActionSheetDialog(me, mStrings, null);
                    dialog.layoutAnimation(null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the executor. It stops with a toast when the stored user has no account value,
     * because that account is needed to build TXUGCPublish. coverPath is final so the completion
     * callback can store it.
     */
    private void upLoadShortVideo(final String coverPath, String videoPath) {
        if (MTextUtils.isEmpty(BaseUtil.getInstance().getUserInfo().getAccounts())) {
            ToastUtil.showShort("您的登录信息有误，请重新登录后重试");
            return;
        }
        final TXUGCPublish videoPublish = new TXUGCPublish(me, BaseUtil.getInstance().getUserInfo().getAccounts());
        videoPublish.setAppId(API.UGCAPPID);
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        // Uses whatever signature holds at this moment. If getSig has not returned, that is the
        // empty string.
        param.signature = signature;
        param.videoPath = videoPath; //这里需要填写业务的视频绝对路径
        param.coverPath = coverPath; //这里需要填写业务的封面绝对路径
        videoPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                // Progress is only logged, for example as "uploadBytes512----totalBytes2048".
                L.d("uploadBytes" + uploadBytes + "----totalBytes" + totalBytes);
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                // 上传结束后提交发布信息
                L.d("onPublishComplete" + GsonUtils.toJSON(result));
                // A failed upload is told and posts nothing.
                if (result.retCode != 0) {
                    ToastUtil.showLong(result.descMsg);
                    return;
                }
                // Stores the video id and URL from the result. It sets RI_Image again to the same
                // cover path that getText_Video stored, then posts the metadata.
                info_video.setRIM_VodID(result.videoId);
                info_video.setRI_Image(coverPath);
                info_video.setRIM_VodUrl(result.videoURL);
                upLoadInfomation_video();
            }
        });
        videoPublish.publishVideo(param);  //第2步：启动上传
    }

    /**
     * Posts to the signature endpoint. Only a reply with code 200 stores the sign. Errors go to
     * the base callback and leave signature unchanged.
     */
    private void getSig() {
        HttpManager manager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        manager.request(manager.params(API.postUGCSig), new RequestCallBack<NetBean<UGCSigInfo>>() {
            @Override
            public void onSuccess(NetBean<UGCSigInfo> netBean) {
                if (netBean.getCode() == 200) {
                    signature = netBean.getData().getSign();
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

    //腾讯媒体
    private void upLoadInfomation_video() {
        // Sends info_video as a multipart form, one part per declared field, named after that
        // field.
        HttpManager manager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        RequestParams params = manager.params(API.postReleaseInfomation_video);
        params.setMultipart(true);
        int RI_Height = 0, RI_Width = 0;
        // getDeclaredFields gives no fixed order, so the part order can vary. The server receives
        // each value by name.
        for (Field field : info_video.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                // RI_Image and RIM_Address hold file paths, so they are sent as files: the cover
                // and the video. Every other field is sent as text through String.valueOf, so a
                // null field becomes "null".
                if ("RI_Image".equals(field.getName()) || "RIM_Address".equals(field.getName())) {
                    params.addBodyParameter(field.getName(), new File(String.valueOf(field.get(info_video))));
                    if ("RI_Image".equals(field.getName())) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        //如果设置为true，BitmapFactory.decode*系列方法会返回一个null的bitmap，但是却能拿到bitmap的宽高信息
                        options.inJustDecodeBounds = true;
                        // Only the cover's bounds are read. Width and height go from options into
                        // RI_Width and RI_Height.
                        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(field.get(info_video)), options);
                        if (null == bitmap) {
                            L.e("通过options获取到的bitmap为空 ===");
                        }
                        RI_Height = options.outHeight;
                        RI_Width = options.outWidth;
                    }
                } else {
                    params.addBodyParameter(field.getName(), String.valueOf(field.get(info_video)));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Width and height are added after the loop as extra parts. Both stay 0 if the RI_Image
        // field is never met.
        params.addBodyParameter("RI_Width", String.valueOf(RI_Width));
        params.addBodyParameter("RI_Height", String.valueOf(RI_Height));
        manager.request(params, new RequestCallBack<NetBean>() {
            @Override
            public void onSuccess(NetBean netBean) {
                // On code 200, the queue entry added at publish time is removed and SHIFOUFABU
                // false is broadcast. Any other code shows the server message.
                if (netBean.getCode() == 200) {
                    L.d("FaBu_Pool","发布成功");
                    BaseUtil.getInstance().removeFaBu_queue(info_video.getRIM_Address());
                    Intent broad_intent = new Intent();
                    broad_intent.setAction("com.pellatro.yunhai.LocatiopnBroadcast");
                    broad_intent.putExtra("SHIFOUFABU", false);
                    sendBroadcast(broad_intent);
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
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

    private void upLoadInfomation_img_ok() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM); //表单类型
        for (Field field : info_image.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                if ("RI_Image".equals(field.getName()) || "RIM_Address".equals(field.getName())) {
                    String value = String.valueOf(field.get(info_image));
                    if (MTextUtils.notEmpty(value)) {
                        File file = new File(value);
                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                        builder.addFormDataPart(field.getName(), file.getName(), fileBody);
                    }
                } else {
                    builder.addFormDataPart(field.getName(), String.valueOf(field.get(info_image)));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (imgPaths != null && imgPaths.size() > 0) {
            for (int i = 0; i < imgPaths.size(); i++) {
                File file = new File(imgPaths.get(i));
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart("Image_" + i, file.getName(), fileBody);
            }
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(API.postReleaseInfomation_image)
                .addHeader("token", LibraryApplication.getToken())
                .post(body)
                .tag(me)
                .build();
        OkHttpClient mClone = mOkHttpClient.newBuilder().readTimeout(20, TimeUnit.SECONDS).build();
        Call call = mClone.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Loading(false);
                L.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Loading(false);
                if (response.isSuccessful()) {
                    NetBean netBean = GsonUtils.parseJson(response.body().string(), NetBean.class);
                    if (netBean.getCode() == 200) {
                        me.finish();
                    }
                }
            }
        });
    }

    /**
     * Posts the image form after compression. The first compressed file replaces the RI_Image path
     * as the cover, its bounds give RI_Width and RI_Height, and every compressed file is also sent
     * as Image_0 upward. For 3 images, the form gets RI_Image, Image_0, Image_1, Image_2 and the
     * text fields.
     */
    private void upLoadInfomation_img_luban() {
        HttpManager manager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        RequestParams params = manager.params(API.postReleaseInfomation_image);
        params.setMultipart(true);
        int RI_Height = 0, RI_Width = 0;
        for (Field field : info_image.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                // The path stored in the RI_Image field is not sent; fileList.get(0) is sent in
                // its place.
                if ("RI_Image".equals(field.getName())) {
                    params.addBodyParameter("RI_Image", fileList.get(0));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //如果设置为true，BitmapFactory.decode*系列方法会返回一个null的bitmap，但是却能拿到bitmap的宽高信息
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(fileList.get(0).getPath(), options);
                    if (null == bitmap) {
                        L.e("通过options获取到的bitmap为空 ===");
                    }
                    RI_Height = options.outHeight;
                    RI_Width = options.outWidth;
                } else {
                    params.addBodyParameter(field.getName(), String.valueOf(field.get(info_image)));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        params.addBodyParameter("RI_Width", String.valueOf(RI_Width));
        params.addBodyParameter("RI_Height", String.valueOf(RI_Height));
        // fileList is never null here, because getText_Image created it and compression filled it.
        if (fileList != null && fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                params.addBodyParameter("Image_" + i, fileList.get(i));
            }
        }
        manager.request(params, new RequestCallBack<NetBean>() {
            @Override
            public void onSuccess(NetBean netBean) {
                // Code 200 shows a toast and closes the screen. Any other code shows the server
                // message and leaves the screen open for a retry.
                if (netBean.getCode() == 200) {
                    ToastUtil.showLong("发布成功");
                    me.finish();
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                super.onError(ex, result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Hides the loading shown when compression started, whether the request succeeded
                // or failed.
                Loading(false);
            }
        });
    }

    private void upLoadInfomation_img() {
        Loading(true);
        HttpManager manager = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        RequestParams params = manager.params(API.postReleaseInfomation_image);
        params.setMultipart(true);
        for (Field field : info_image.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                if ("RI_Image".equals(field.getName())) {
                    params.addBodyParameter("RI_Image", new File(imgPaths.get(0)));
                } else {
                    params.addBodyParameter(field.getName(), String.valueOf(field.get(info_image)));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (imgPaths != null && imgPaths.size() > 0) {
            for (int i = 0; i < imgPaths.size(); i++) {
                params.addBodyParameter("Image_" + i, new File(imgPaths.get(i)));
            }
        }
        manager.request(params, new RequestCallBack<NetBean>() {
            @Override
            public void onSuccess(NetBean netBean) {
                if (netBean.getCode() == 200) {
                    ToastUtil.showLong("发布成功");
                    me.finish();
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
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
     * Copies the form into info_video. RI_Type is 2 when isSheQu is true and 1 otherwise. The
     * cover path and video path go into RI_Image and RIM_Address, which upLoadInfomation_video
     * sends as files.
     */
    private void getText_Video() {
        info_video.setRI_Titel(et_title.getText().toString());
        info_video.setRI_Note(spEditText.getText().toString());
        if (BaseUtil.getInstance().isSheQu()) {
            info_video.setRI_Type(2);
        } else {
            info_video.setRI_Type(1);
        }
        info_video.setRI_Image(mediaInfo.getVideoImageUri());
        info_video.setRIM_Address(mediaInfo.getPath());
        // Topic and city are read at publish time, so a topic chosen or a fix arriving after this
        // call is not sent.
        info_video.setRI_Topic(topic);
        info_video.setRI_Map(ri_map);
    }

    /**
     * Both lists are recreated on each getText_Image call. imgPaths holds the source paths, and
     * fileList collects compression results.
     */
    List<String> imgPaths;
    List<File> fileList;

    /**
     * Fills info_image from the form in the same way as getText_Video, but takes every path in
     * mediaInfos. The caller has already checked that the list is not empty.
     */
    private void getText_Image() {
        imgPaths = new ArrayList<>();
        fileList = new ArrayList<>();
        info_image.setRI_Titel(et_title.getText().toString());
        info_image.setRI_Note(spEditText.getText().toString());
        if (BaseUtil.getInstance().isSheQu()) {
            info_image.setRI_Type(2);
        } else {
            info_image.setRI_Type(1);
        }
        // imgPaths follows the current mediaInfos, including removals made through the sheet; the
        // publish button leaves at least one.
        for (ImageItem item : mediaInfos) {
            imgPaths.add(item.getPath());
        }
        // The first path is stored as RI_Image. upLoadInfomation_img_luban later sends the first
        // compressed file under that name.
        info_image.setRI_Image(imgPaths.get(0));
        info_image.setRI_Topic(topic);
        info_image.setRI_Map(ri_map);
    }

    /**
     * Compresses every path in imgPaths. Each result arrives in onSuccess, and the last one starts
     * the upload.
     */
    private void upLoadInfomation_img_yasuo() {
        Luban.with(this)
                .load(imgPaths)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // The predicate accepts a path only when it is not empty and does not end
                        // in ".gif", in any letter case.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                // Shows loading for the whole compress-and-post sequence. It is hidden in onError
                // here or in upLoadInfomation_img_luban's onFinished.
                Loading(true);
            }

            @Override
            public void onSuccess(File file) {
                L.d("Luban_onSuccess");
                fileList.add(file);
                // The post starts only once every path has produced a compressed file. A single
                // compression error means this count is never reached, so nothing is posted.
                if (fileList.size() == imgPaths.size()) {
                    upLoadInfomation_img_luban();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Hides loading and shows a toast. Files already compressed stay in fileList until
                // the next publish rebuilds it.
                Loading(false);
                ToastUtil.showLong("图片压缩失败");
            }
        }).launch();
    }

    /**
     * A LinearLayoutManager whose layout pass prints and ignores an IndexOutOfBoundsException
     * instead of throwing it. initRecy uses only the context constructor.
     */
    class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            super(context, attributeSet, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location client, which initLocation created in onCreate.
        super.onDestroy();
        if (null != mLocationClient)
            mLocationClient.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used for the topic search started from tv_huati in onCreate. The
        // result must carry Topic_Name.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            topic = data.getStringExtra("Topic_Name");
            // The topic appears in the text view, and getText_Image or getText_Video sends it when
            // the post is published.
            tv_huati.setText(topic);
        }
    }
}
