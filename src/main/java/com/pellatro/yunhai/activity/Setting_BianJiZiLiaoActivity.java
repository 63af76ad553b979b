/*
 * Shows the signed-in user's profile (name, account, gender, birthday, signature, avatar) from the
 * UserInfo cached in BaseUtil, and lets the user change it. Gender and birthday are picked in
 * dialogs and posted at once, the avatar is picked with ImagePicker and uploaded as a multipart
 * file, and name and signature open Setting_BianJiZiLiaoActivity_Text for a result. Each
 * successful change leads to getUserInfo, which fetches the profile, stores it in BaseUtil and
 * then calls initUserInfo to redraw the fields from that cache.
 */
package com.pellatro.yunhai.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.BaseImgInfo;
import com.pellatro.yunhai.bean.UserInfo;
import com.example.baselib.presenter.RedBookPresenter;
import com.pellatro.yunhai.util.BaseUtil;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

//编辑资料
public class Setting_BianJiZiLiaoActivity extends BaseActivity {

    ImageView iv_back;
    /**
     * Labels filled by initUserInfo; tv_xingbie, tv_shengri, tv_mingzi and tv_gexingqianming are
     * also the tap targets that start each edit.
     */
    TextView tv_xingbie;
    TextView tv_shengri;
    TextView tv_mingzi;
    TextView tv_zhanghao;
    TextView tv_changzhudi;
    TextView tv_gexingqianming;
    ImageView iv_usertouxiang;
    LinearLayout ll_xiugaitouxiang;
    /**
     * Calendar behind the birthday dialog; showDatePicker replaces it with a new instance on every
     * opening.
     */
    Calendar cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_bianjiziliao);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        tv_xingbie = findViewById(R.id.tv_xingbie);
        tv_shengri = findViewById(R.id.tv_shengri);
        tv_mingzi = findViewById(R.id.tv_mingzi);
        tv_zhanghao = findViewById(R.id.tv_zhanghao);
        tv_changzhudi = findViewById(R.id.tv_changzhudi);
        tv_gexingqianming = findViewById(R.id.tv_gexingqianming);
        iv_usertouxiang = findViewById(R.id.iv_usertouxiang);
        ll_xiugaitouxiang = findViewById(R.id.ll_xiugaitouxiang);
        tv_xingbie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showXingBieDialog();
            }
        });
        tv_shengri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        //修改头像
        ll_xiugaitouxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedBookPresenter redBookPresenter=new RedBookPresenter();
                // setMaxCount(1) limits the pick to one image, which is why the completion
                // callback only reads items.get(0).
                ImagePicker.withMulti(redBookPresenter)//指定presenter
                        .setMaxCount(1)
                        .mimeTypes(MimeType.ofImage())// 过滤类型
                        .showCamera(true) //显示拍照按钮
                        .filterMimeTypes(MimeType.GIF)//过滤某种类型
                        .pick(me, new OnImagePickCompleteListener() {
                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                //选择完成回调
                                HttpManager httpManager =new HttpManager.Builder()
                                        .setHttpMethod(HttpMethod.POST)
                                        .build(me);
                                RequestParams requestParams=httpManager.params(API.postUpdateTouXiang);
                                // setMultipart(true) turns the request into a multipart form, so
                                // the picked file can be attached as a body part.
                                requestParams.setMultipart(true);//模拟表单
                                // The first picked item's local path is sent as the file part
                                // TouXiang.
                                requestParams.addBodyParameter("TouXiang",new File(items.get(0).getPath()));
                                httpManager.request(requestParams, new RequestCallBack<NetBean<BaseImgInfo>>() {
                                    @Override
                                    public void onSuccess(NetBean<BaseImgInfo> baseImgInfoNetBean) {
                                        // Code 200 means the upload was accepted; the new image
                                        // address is not read from this reply, and the whole
                                        // profile is reloaded instead, which also redraws
                                        // iv_usertouxiang.
                                        if (baseImgInfoNetBean.getCode()==200){
                                           getUserInfo();
                                        }else {
                                            ToastUtil.showLong(baseImgInfoNetBean.getErrorMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(Exception exp, String errorInfo) {
                                        super.onError(exp, errorInfo);
                                    }

                                    @Override
                                    public void onFinished() {
                                        super.onFinished();
                                    }
                                });

                            }
                        });
            }
        });
        //编辑个性签名
        tv_gexingqianming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap guard keyed by the editor's class simple name; when FastClickUtil reports a
                // repeated tap, the editor is not opened a second time.
                if (FastClickUtil.isFastClickActivity(Setting_BianJiZiLiaoActivity_Text.class.getSimpleName()))
                    return;
                Intent intent=new Intent();
                intent.putExtra(Setting_BianJiZiLiaoActivity_Text.TEXTTYPE,Setting_BianJiZiLiaoActivity_Text.GEXINGQIANMING);
                intent.setClass(me,Setting_BianJiZiLiaoActivity_Text.class);
                // Both text editors use request code 1000; onActivityResult does not check the
                // code and only looks at RESULT_OK.
                startActivityForResult(intent,1000);
            }
        });
        //编辑名字
        tv_mingzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClickActivity(Setting_BianJiZiLiaoActivity_Text.class.getSimpleName()))
                    return;
                Intent intent=new Intent();
                intent.putExtra(Setting_BianJiZiLiaoActivity_Text.TEXTTYPE,Setting_BianJiZiLiaoActivity_Text.NICHENG);
                intent.setClass(me,Setting_BianJiZiLiaoActivity_Text.class);
                startActivityForResult(intent,1000);
            }
        });
        // First draw uses whatever profile is already cached, with no network call.
        initUserInfo();
    }
    /**
     * Copies the cached UserInfo into the views; it runs on create and after each successful
     * getUserInfo, so BaseUtil must already hold a user when it is called.
     */
    private void initUserInfo() {
        UserInfo userInfo = BaseUtil.getInstance().getUserInfo();
        tv_mingzi.setText(userInfo.getName());
        tv_zhanghao.setText(userInfo.getAccounts());
        // Gender 0 leaves the label as it is; 1 shows 男 and any other non-zero value shows 女.
        if (userInfo.getGender()!=0){
            tv_xingbie.setText(userInfo.getGender()==1?"男":"女");
        }
        // Birthday comes as a date-time string, and only the part before the first T is shown,
        // e.g. 1990-05-01T00:00:00 becomes 1990-05-01.
        if (MTextUtils.notEmpty(userInfo.getBirthday()))
            tv_shengri.setText(userInfo.getBirthday().substring(0,userInfo.getBirthday().indexOf("T")));
        tv_gexingqianming.setText(userInfo.getIntroduce());
        // HeardImage is parsed as a URI and loaded through GlideEngine.
        GlideEngine.loadImage(iv_usertouxiang, Uri.parse(userInfo.getHeardImage()));
    }

    /**
     * Index chosen in the gender dialog, 0 for 男 and 1 for 女. As a field it keeps its value
     * between dialog openings, so the dialog preselects the last choice made here, starting at 0,
     * not the gender currently shown in the label.
     */
    int which_xingbie = 0;
    //修改性别
    private void showXingBieDialog(){
        String[] xingbies = {"男", "女"};
        new AlertDialog.Builder(this).setTitle("请选择你的性别")
                .setSingleChoiceItems(xingbies, which_xingbie, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the tap; nothing is sent until the positive button is
                        // pressed.
                        which_xingbie = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label is updated before the request goes out; a non-200 reply only
                        // shows a toast and does not reset it.
                        tv_xingbie.setText(xingbies[which_xingbie]);
                        HttpManager httpManager =new HttpManager.Builder()
                                .setHttpMethod(HttpMethod.POST)
                                .build(me);
                        RequestParams requestParams=httpManager.params(API.postUpdateGender);
                        // The server gender code is the index plus one: 男 (index 0) sends 1 and 女
                        // (index 1) sends 2, which matches the 1 → 男 mapping in initUserInfo.
                        requestParams.addBodyParameter("U_Gender",String.valueOf(which_xingbie + 1));
                        httpManager.request(requestParams, new RequestCallBack<NetBean<String>>() {
                            @Override
                            public void onSuccess(NetBean<String> stringNetBean) {
                                if (stringNetBean.getCode()==200){
                                    ToastUtil.showLong(stringNetBean.getData());
                                    getUserInfo();
                                }else {
                                    ToastUtil.showLong(stringNetBean.getErrorMessage());
                                }
                            }

                            @Override
                            public void onError(Exception exp, String errorInfo) {
                                super.onError(exp, errorInfo);
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null).show();
    }


    //修改生日
    private void showDatePicker(){
        if (cd!=null)
            cd=null;
        // A new Calendar each time makes the dialog open on today's date rather than on the stored
        // birthday.
        cd = Calendar.getInstance();
        new DatePickerDialog(me, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                cd.set(Calendar.YEAR, year);
                cd.set(Calendar.MONTH, month);
                cd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // DatePicker months count from 0, hence month+1; year 1999, month 0, day 7 formats
                // as 1999-01-07.
                String st = String.format("%04d-%02d-%02d",year, month+1, dayOfMonth);
                tv_shengri.setText(st);
                HttpManager httpManager =new HttpManager.Builder()
                        .setHttpMethod(HttpMethod.POST)
                        .build(me);
                RequestParams requestParams=httpManager.params(API.postUpdateBirthday);
                // The value is sent in the same yyyy-MM-dd form that is shown; after success,
                // getUserInfo reloads the stored value and initUserInfo cuts it at T again.
                requestParams.addBodyParameter("U_Birthday",st);
                httpManager.request(requestParams, new RequestCallBack<NetBean<String>>() {
                    @Override
                    public void onSuccess(NetBean<String> stringNetBean) {
                        if (stringNetBean.getCode()==200){
                            ToastUtil.showLong(stringNetBean.getData());
                            getUserInfo();
                        }else {
                            ToastUtil.showLong(stringNetBean.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception exp, String errorInfo) {
                        super.onError(exp, errorInfo);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
            }
        }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Fetches the profile with GET; the gender, birthday and avatar updates all call it after a
     * 200 reply, and onActivityResult calls it after a text edit.
     */
    private void getUserInfo(){
        HttpManager httpManager=new HttpManager.Builder()
                .setHttpMethod(HttpMethod.GET)
                .build(me);
        httpManager.request(httpManager.params(API.getUserInfo), new RequestCallBack<NetBean<UserInfo>>() {
            @Override
            public void onSuccess(NetBean<UserInfo> responseNetBean) {
                if (responseNetBean.getCode()==200){
                    UserInfo userInfo = responseNetBean.getData();
                    // Store first, then redraw: initUserInfo reads from BaseUtil, so reversing
                    // these two calls would redraw the old profile.
                    BaseUtil.getInstance().setUserInfo(userInfo);
                    initUserInfo();
                }else {
                    // A non-200 reply removes the cached user altogether, and the screen is not
                    // redrawn in that case.
                    BaseUtil.getInstance().clearUserInfo();
                    ToastUtil.showLong(responseNetBean.getErrorMessage());
                }
            }
            @Override
            public void onError(Exception exp, String errorInfo) {
                super.onError(exp, errorInfo);
            }
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }


    /**
     * Both text editors return here; they set RESULT_OK only after their save succeeds, so a back
     * press leaves RESULT_CANCELED and no refresh happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            getUserInfo();
        }
    }
}
