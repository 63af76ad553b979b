/*
 * Single-field text editor that changes either the user's name or their signature, depending on
 * the int extra stored under TEXTTYPE. The field is prefilled from the cached UserInfo; tapping
 * done posts the text to the matching endpoint, and on a 200 reply it sets RESULT_OK and closes so
 * that the caller reloads the profile.
 */
package com.pellatro.yunhai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.util.BaseUtil;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class Setting_BianJiZiLiaoActivity_Text extends BaseActivity {

    TextView tv_wancheng;
    EditText et_content;
    TextView tv_title;
    String str_input;
    /**
     * Holds NICHENG, GEXINGQIANMING, or 0 when the extra is missing; with 0 neither branch runs,
     * so the title keeps its layout text and tapping done posts nothing.
     */
    private int type=0;
    /**
     * Intent extra key the caller uses to pass one of the two type constants below.
     */
    public static String TEXTTYPE="SETTING_TEXT";
    public static int NICHENG=100;
    public static int GEXINGQIANMING=101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_bian_ji_zi_liao__ge_xing_qian_ming);
        tv_wancheng = findViewById(R.id.tv_wancheng);
        et_content = findViewById(R.id.et_content);
        tv_title = findViewById(R.id.tv_title);
        type=getIntent().getIntExtra(TEXTTYPE,0);
        if (type==GEXINGQIANMING){
            str_input = BaseUtil.getInstance().getUserInfo().getIntroduce();
            tv_title.setText("个性签名");
        }else if (type==NICHENG){
            str_input=BaseUtil.getInstance().getUserInfo().getName();
            tv_title.setText("名字");
        }
        et_content.setText(str_input);
        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, and an empty entry is ignored without a message,
                // so neither value can be cleared from this screen.
                str_input=et_content.getText().toString();
                if (MTextUtils.notEmpty(str_input)){
                    if (type==GEXINGQIANMING){
                        postGeXingQianMing();
                    }else if (type==NICHENG){
                        postNiCheng();
                    }
                }

            }
        });
    }

    private void postGeXingQianMing(){
        // Loading(true) here is paired with Loading(false) in onFinished, so the indicator is
        // cleared when the request finishes, whether it succeeds or fails.
        Loading(true);
        HttpManager httpManager=new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        RequestParams requestParams=httpManager.params(API.postUpdateIntroduce);
        requestParams.addBodyParameter("U_Introduce",str_input);
        httpManager.request(requestParams, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> stringNetBean) {
                if (stringNetBean.getCode()==200){
                    ToastUtil.showShort(stringNetBean.getData());
                    // RESULT_OK must be set before finish so that Setting_BianJiZiLiaoActivity
                    // fetches the profile again; a non-200 reply keeps the editor open and shows
                    // the error toast.
                    setResult(RESULT_OK);
                    me.finish();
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
                Loading(false);
            }
        });
    }

    /**
     * Same flow as postGeXingQianMing, but the text is sent as U_Name to the name endpoint.
     */
    private void postNiCheng(){
        Loading(true);
        HttpManager httpManager=new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(me);
        RequestParams requestParams=httpManager.params(API.postUpdateName);
        requestParams.addBodyParameter("U_Name",str_input);
        httpManager.request(requestParams, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> stringNetBean) {
                if (stringNetBean.getCode()==200){
                    ToastUtil.showShort(stringNetBean.getData());
                    setResult(RESULT_OK);
                    me.finish();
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
                Loading(false);
            }
        });
    }


}
