/*
 * Lets the user fill in and save a business card. onCreate binds the form, preloads the logged-in
 * user's avatar, and asks the server for an existing card; the first card returned fills the
 * fields and uc_id. Tapping either image opens a single-image picker, and the picked path is
 * stored in commitCardInfo. On save, getText copies every input into commitCardInfo, CheckData
 * stops at the first empty required field, and upLoadCardInfo posts all of commitCardInfo's fields
 * as one multipart request. The screen closes when the server answers with code 200.
 */
package com.pellatro.yunhai.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.base.Contact;
import com.pellatro.yunhai.bean.CardInfoResult;
import com.pellatro.yunhai.bean.CommitCardInfo;
import com.pellatro.yunhai.bean.UserCardInfo;
import com.pellatro.yunhai.bean.UserInfo;
import com.example.baselib.presenter.RedBookPresenter;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.ThumbnailUtil;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class AddCardActivity extends BaseActivity {

    private CircleImageView iv_usertouxiang;
    private ImageView iv_beijing;
    private EditText et_gongsi;
    private EditText et_zhiwu;
    private EditText et_mingzi;
    private EditText et_shoujihao;
    private EditText et_qq;
    private EditText et_weixin;
    private EditText et_youxiang;
    private EditText et_dizhi;
    private EditText et_jingyan;
    private EditText et_jianjie;
    private Button btn_baocun;
    /**
     * Collects every value sent on save: the logged-in user's id from onCreate, picked image paths
     * from the picker callbacks, and the text inputs copied by getText just before validation.
     */
    private CommitCardInfo commitCardInfo;
    /**
     * Starts as the Contact.UC_ID intent extra, or 0 when that extra is absent. It is replaced by
     * the id of the first card getUserCard receives, and getText copies it into commitCardInfo on
     * every save.
     */
    private int uc_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        uc_id = getIntent().getIntExtra(Contact.UC_ID, 0);
        iv_usertouxiang = findViewById(R.id.iv_usertouxiang);
        iv_beijing = findViewById(R.id.iv_beijing);
        et_mingzi = findViewById(R.id.et_mingzi);
        et_shoujihao = findViewById(R.id.et_shoujihao);
        et_gongsi = findViewById(R.id.et_gongsi);
        et_zhiwu = findViewById(R.id.et_zhiwu);
        et_qq = findViewById(R.id.et_qq);
        et_weixin = findViewById(R.id.et_weixin);
        et_youxiang = findViewById(R.id.et_youxiang);
        et_dizhi = findViewById(R.id.et_dizhi);
        et_jingyan = findViewById(R.id.et_jingyan);
        et_jianjie = findViewById(R.id.et_jianjie);
        btn_baocun = findViewById(R.id.btn_baocun);
        commitCardInfo = new CommitCardInfo();
        // Without a logged-in user the avatar is not preloaded and U_ID is never set on
        // commitCardInfo.
        if (BaseUtil.getInstance().getUserInfo() != null) {
            UserInfo userInfo = BaseUtil.getInstance().getUserInfo();
            Glide.with(me).load(userInfo.getHeardImage()).into(iv_usertouxiang);
            commitCardInfo.setU_ID(userInfo.getUid());
        }
        iv_usertouxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.withMulti(new RedBookPresenter())//指定presenter
                        .setMaxCount(1)//设置选择的最大数
                        .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                        .showCamera(true)//显示拍照按钮
                        .filterMimeTypes(MimeType.GIF)//过滤某种文件
                        .pick(me, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                // The 500 by 500 thumbnail is only for the preview; the full-size
                                // path from the picker is what gets uploaded. Only the first item
                                // is read, matching setMaxCount(1).
                                Glide.with(me).load(ThumbnailUtil.getInstance().getImageThumbnail(items.get(0).getPath(), 500, 500))
                                        .into(iv_usertouxiang);
                                commitCardInfo.setUC_Image(items.get(0).getPath());
                            }
                        });
            }
        });
        iv_beijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.withMulti(new RedBookPresenter())//指定presenter
                        .setMaxCount(1)//设置选择的最大数
                        .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                        .showCamera(true)//显示拍照按钮
                        .filterMimeTypes(MimeType.GIF)//过滤某种文件
                        .pick(me, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                Glide.with(me).load(ThumbnailUtil.getInstance().getImageThumbnail(items.get(0).getPath(), 500, 500))
                                        .into(iv_beijing);
                                // Same flow as the avatar picker, but the path goes into the
                                // background-image field.
                                commitCardInfo.setUC_BackgroundImage(items.get(0).getPath());
                            }
                        });
            }
        });
        btn_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckData returns true when a required field is empty, so the upload runs only
                // when it returns false.
                if (!CheckData())
                    upLoadCardInfo();
            }
        });
        // Prefills the form and uc_id from any card the server already holds for this user.
        getUserCard();
    }

    //上传名片
    private void upLoadCardInfo() {
        // Loading(false) in onFinished below hides the indicator again.
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        RequestParams params = httpManager.params(API.postUserCard);
        // Multipart is needed because the two image fields are sent as File parts in the loop
        // below.
        params.setMultipart(true);
        // Every declared field of CommitCardInfo becomes a body parameter named exactly like the
        // field, so adding or renaming a field in that class changes the request. For example, a
        // UC_Name of abc is sent as UC_Name=abc.
        Field[] fields = commitCardInfo.getClass().getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            try {
                // The two image fields hold local file paths and are sent only when non-empty, so
                // an image the user did not pick on this screen is left out. Images shown by
                // getUserCard are only displayed and never reach commitCardInfo.
                if (f.getName().equals("UC_BackgroundImage") || f.getName().equals("UC_Image")) {
                    if (MTextUtils.notEmpty(String.valueOf(f.get(commitCardInfo)))) {
                        //当为UC_Image,UC_BackgroundImage时需要文件上传方式
                        params.addBodyParameter(f.getName(), new File(String.valueOf(f.get(commitCardInfo))));
                    }
                } else {
                    // String.valueOf sends an int field such as UC_ID as its decimal text (0
                    // becomes "0") and a null reference as the text null.
                    params.addBodyParameter(f.getName(), String.valueOf(f.get(commitCardInfo)));
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped, and the request still goes out with the
                // rest.
                e.printStackTrace();
            }
        }
        httpManager.request(params, new RequestCallBack<NetBean<CardInfoResult>>() {
            @Override
            public void onSuccess(NetBean<CardInfoResult> netBean) {
                // On code 200 the activity closes; otherwise it stays open with the server's
                // message, so the user can correct the card and save again.
                if (netBean.getCode() == 200) {
                    ToastUtil.showLong("保存成功");
                    me.finish();
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }

    //获取所有的输入
    private void getText() {
        // uc_id is copied first so that a card loaded by getUserCard is saved under its own id
        // rather than the intent's value.
        commitCardInfo.setUC_ID(uc_id);
        commitCardInfo.setUC_Name(et_mingzi.getText().toString());
        commitCardInfo.setUC_Company(et_gongsi.getText().toString());
        commitCardInfo.setUC_Position(et_zhiwu.getText().toString());
        commitCardInfo.setUC_Advantage(et_jingyan.getText().toString());
        commitCardInfo.setUC_Note(et_jianjie.getText().toString());
        commitCardInfo.setUC_Tel(et_shoujihao.getText().toString());
        commitCardInfo.setUC_QQ(et_qq.getText().toString());
        commitCardInfo.setUC_Wx(et_weixin.getText().toString());
        commitCardInfo.setUC_Email(et_youxiang.getText().toString());
        commitCardInfo.setUC_Company_Address(et_dizhi.getText().toString());
    }

    //检查所有的输入
    private boolean CheckData() {
        // getText runs first so the checks read the current inputs. The method shows one toast and
        // returns true at the first empty field in the order below, and returns false when all
        // pass. QQ is the one input that is never checked.
        getText();
        if (MTextUtils.isEmpty(commitCardInfo.getUC_Name())) {
            ToastUtil.showLong("名字未填写哟");
            return true;
        }
        if (MTextUtils.isEmpty(commitCardInfo.getUC_Tel())) {
            ToastUtil.showLong("手机号未填写哟");
            return true;
        }
        if (MTextUtils.isEmpty(commitCardInfo.getUC_Company())) {
            ToastUtil.showLong("公司未填写哟");
            return true;
        }
        if (MTextUtils.isEmpty(commitCardInfo.getUC_Position())) {
            ToastUtil.showLong("职位未填写哟");
            return true;
        }
        if (MTextUtils.isEmpty(commitCardInfo.getUC_Wx())) {
            ToastUtil.showLong("微信未填写哟");
            return true;
        }
        if (MTextUtils.isEmpty(commitCardInfo.getUC_Email())) {
            ToastUtil.showLong("邮箱未填写哟");
            return true;
        }
        if (MTextUtils.isEmpty(commitCardInfo.getUC_Company_Address())) {
            ToastUtil.showLong("地址未填写哟");
            return true;
        }
        if (MTextUtils.isEmpty(commitCardInfo.getUC_Advantage())) {
            ToastUtil.showLong("经验擅长未填写哟");
            return true;
        }
        if (MTextUtils.isEmpty(commitCardInfo.getUC_Note())) {
            ToastUtil.showLong("专家介绍未填写哟");
            return true;
        }
        return false;
    }

    //获取用户的名片
    private void getUserCard() {
        // Paired with Loading(false) in onFinished.
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        httpManager.request(httpManager.params(API.getUserCard), new RequestCallBack<NetBeanS<UserCardInfo>>() {
            @Override
            public void onSuccess(NetBeanS<UserCardInfo> netBean) {
                if (netBean.getCode() == 200 && netBean.getData() != null && netBean.getData().size() > 0) {
                    // Only the first card in the returned list is used; an empty list leaves the
                    // form empty.
                    UserCardInfo cardInfo = netBean.getData().get(0);
                    et_mingzi.setText(cardInfo.getUC_Name());
                    et_zhiwu.setText(cardInfo.getUC_Position());
                    et_jingyan.setText(cardInfo.getUC_Advantage());
                    et_jianjie.setText(cardInfo.getUC_Note());
                    et_gongsi.setText(cardInfo.getUC_Company());
                    // The avatar goes through GlideEngine as a Uri, with fangKong applied to
                    // UC_Image before parsing, while the background is handed to Glide as the raw
                    // string.
                    GlideEngine.loadImage(iv_usertouxiang, Uri.parse(MTextUtils.fangKong(cardInfo.getUC_Image())));
                    Glide.with(me).load(cardInfo.getUC_BackgroundImage()).into(iv_beijing);
                    et_shoujihao.setText(cardInfo.getUC_Tel());
                    et_qq.setText(cardInfo.getUC_QQ());
                    et_weixin.setText(cardInfo.getUC_Wx());
                    et_youxiang.setText(cardInfo.getUC_Email());
                    et_dizhi.setText(cardInfo.getUC_Company_Address());
                    // Later saves send this id through getText.
                    uc_id = cardInfo.getUC_ID();
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                super.onError(e, errorMessage);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Loading(false);
            }
        });
    }
}
