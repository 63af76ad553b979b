/*
 * Sets a new password from two text entries and picks the route by the MessageCode extra. With a
 * non-empty code it posts the phone-based change, sending the cached user's getCode() value as Tel
 * along with the code; otherwise it posts a direct set-password request. In both cases a 200 reply
 * shows the server's message and closes the screen, and a loading indicator covers the request.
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

//有短信验证码时按手机号修改密码，否则直接设置密码
public class Setting_ChuShiMiMaActivity extends BaseActivity {

    EditText et_shurumima;
    EditText et_zaicishurumima;
    TextView tv_wancheng;
    String newpwd;
    String againpwd;
    /**
     * Verification code from the launching Intent; null or empty selects postSetPassword.
     */
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_chushimima);
        et_shurumima = findViewById(R.id.et_shurumima);
        et_zaicishurumima = findViewById(R.id.et_zaicishurumima);
        tv_wancheng = findViewById(R.id.tv_wancheng);
        code=getIntent().getStringExtra("MessageCode");
        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newpwd=et_shurumima.getText().toString();
                againpwd=et_zaicishurumima.getText().toString();
                // Only emptiness is checked here; the two entries are not compared, and both are
                // sent as separate body fields.
                if (MTextUtils.isEmpty(newpwd)){
                    ToastUtil.showLong("请输入密码");
                }else if (MTextUtils.isEmpty(againpwd)){
                    ToastUtil.showLong("请再次输入密码");
                }else {
                    if (MTextUtils.notEmpty(code))
                        postTelUpdatePassword();
                    else
                        postSetPassword();
                }
            }
        });
    }
    /**
     * Phone route: needs a cached UserInfo, because Tel is read from it when the request is built.
     */
    private void postTelUpdatePassword(){
        Loading(true);
        HttpManager httpManager=new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(this);
        RequestParams requestParams=httpManager.params(API.postTelUpdatePassword);
        requestParams.addBodyParameter("Tel", BaseUtil.getInstance().getUserInfo().getCode());
        requestParams.addBodyParameter("MessageCode",code);
        requestParams.addBodyParameter("NewPassword",newpwd);
        requestParams.addBodyParameter("AgainNewPassword",againpwd);
        httpManager.request(requestParams, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> stringNetBean) {
                if (stringNetBean.getCode()==200){
                    ToastUtil.showLong(stringNetBean.getData());
                    // Closes without setResult, so the caller receives no RESULT_OK from this
                    // screen.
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
                // Cleared in onFinished, so the indicator goes away after either a reply or an
                // error.
                Loading(false);
            }
        });
    }

    /**
     * Direct route with no verification code; only the two password fields are sent.
     */
    private void postSetPassword(){
        Loading(true);
        HttpManager httpManager=new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build(this);
        RequestParams requestParams=httpManager.params(API.postSetPassword);
        requestParams.addBodyParameter("Password",newpwd);
        requestParams.addBodyParameter("AgainPassword",againpwd);
        httpManager.request(requestParams, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> stringNetBean) {
                if (stringNetBean.getCode()==200){
                    ToastUtil.showLong(stringNetBean.getData());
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
