/*
 * Lets a signed-in user change their password. A tap on tv_wancheng reads the old password and the
 * new one typed twice, stops with a toast at the first empty field, and otherwise posts all three
 * to API.postUpdatePassword. The values are stored in fields first because postSheZhiMiMa reads
 * them from there rather than taking arguments. A 200 reply shows the server's data text and
 * closes the screen; any other code shows the server's error message and leaves the screen open
 * for another try.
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

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class Setting_MiMaYanZhengActivity extends BaseActivity {

    TextView tv_wancheng;
    EditText et_shurumima_old, et_shurumima, et_zaicishurumima;
    /**
     * Filled on each tap just before postSheZhiMiMa runs, so they always hold the values typed at
     * the moment of that tap.
     */
    String password, newpassword, againnewpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_mimayanzheng);
        tv_wancheng = findViewById(R.id.tv_wancheng);

        et_shurumima_old = findViewById(R.id.et_shurumima_old);
        et_shurumima = findViewById(R.id.et_shurumima);
        et_zaicishurumima = findViewById(R.id.et_zaicishurumima);

        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = et_shurumima_old.getText().toString();
                newpassword = et_shurumima.getText().toString();
                againnewpassword = et_zaicishurumima.getText().toString();
                // Checks run in field order, so with all three fields empty only the old-password
                // toast appears. Only emptiness is checked here; the two new values are sent as
                // typed and any comparison between them is left to the server.
                if (MTextUtils.isEmpty(password)) {
                    ToastUtil.showShort("请输入原始密码");
                    return;
                }
                if (MTextUtils.isEmpty(newpassword)) {
                    ToastUtil.showShort("请输入新密码");
                    return;
                }
                if (MTextUtils.isEmpty(againnewpassword)) {
                    ToastUtil.showShort("请再次输入新密码");
                    return;
                }
                postSheZhiMiMa();
            }
        });
    }

    private void postSheZhiMiMa() {
        // The loading indicator shown here is hidden in onFinished, the request's closing
        // callback, not in onSuccess, so hiding it does not depend on the success branch.
        Loading(true);
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        //请求
        RequestParams rp = httpManager.params(API.postUpdatePassword);
        rp.addBodyParameter("Password", password);
        rp.addBodyParameter("NewPassword", newpassword);
        rp.addBodyParameter("AgainNewPassword", againnewpassword);
        httpManager.request(rp, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> result) {
                // Only code 200 counts as success, and on it the reply's data string is used as
                // the toast text before the screen closes.
                if (result.getCode() == 200) {
                    ToastUtil.showLong(result.getData());
                    me.finish();
                } else {
                    ToastUtil.showLong(result.getErrorMessage());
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
