/*
 * Confirms the user with a texted code before a password is set. The number shown comes from the
 * stored user info. Tapping btn_send_telcode encrypts that number with AES and posts it to
 * API.getTelCode_Updatepwd, and a 200 reply starts the countdown on that button. The next-step
 * text only checks that a code was typed, then hands it to Setting_ChuShiMiMaActivity as the
 * MessageCode extra; this screen does not send the code to the server itself.
 */
package com.pellatro.yunhai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.example.baselib.net.AES;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.TelCodeInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.pellatro.yunhai.util.MyCountTimer;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class Setting_ShouJiYanZhengActivity extends BaseActivity {

    TextView tv_xiayibu, tv_shoujihao;
    EditText et_yanzhengma;
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_shoujihaoyanzheng);
        tv_xiayibu = findViewById(R.id.tv_xiayibu);
        tv_shoujihao = findViewById(R.id.tv_shoujihao);
        btn_send_telcode = findViewById(R.id.btn_send_telcode);
        et_yanzhengma = findViewById(R.id.et_yanzhengma);
        // The timer is bound to the send button, and getTelCode starts it through TimerSwitch only
        // after the server answers 200.
        timeCount = new MyCountTimer(btn_send_telcode);
        tv_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = et_yanzhengma.getText().toString();
                if (MTextUtils.isEmpty(code)) {
                    ToastUtil.showLong("请输入验证码");
                    return;
                }
                // The code is read and checked before the fast-click guard, so an empty field gets
                // its toast even on a quick repeat tap.
                if (FastClickUtil.isFastClickActivity(Setting_ChuShiMiMaActivity.class.getSimpleName())) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("MessageCode", code);
                intent.setClass(me, Setting_ChuShiMiMaActivity.class);
                startActivity(intent);
            }
        });
        // Read once in onCreate, and getTelCode later sends this same value, so a change to the
        // user info while the screen is open is not picked up.
        user_tel = BaseUtil.getInstance().getUserInfo().getCode();
        tv_shoujihao.setText("+86 " + user_tel);
        btn_send_telcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTelCode();
            }
        });
    }

    /**
     * Declared below onCreate but still ordinary instance fields, so they exist before onCreate
     * assigns them; user_tel starts as an empty string rather than null.
     */
    Button btn_send_telcode;
    private MyCountTimer timeCount;
    String user_tel = "";

    private void getTelCode() {
        Loading(true);
        String Phone = "";
        try {
            // If encryption throws, the trace is printed, Phone stays an empty string, and the
            // request below is still sent with it.
            Phone = AES.Encrypt(user_tel, "YOUR_AES_KEY_16B");//加密
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(this);
        //请求
        RequestParams rp = httpManager.params(API.getTelCode_Updatepwd);
        rp.addBodyParameter("Phone", Phone);
        httpManager.request(rp, new RequestCallBack<NetBean<TelCodeInfo>>() {
            @Override
            public void onSuccess(NetBean<TelCodeInfo> result) {
                if (result.getCode() == 200) {
                    TimerSwitch(true);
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

    /**
     * true starts the countdown. false calls onFinish itself before cancel, so the finish handling
     * runs at once rather than when the count would have ended.
     */
    private void TimerSwitch(boolean start) {
        if (start) {
            timeCount.start();
        } else {
            timeCount.onFinish();
            timeCount.cancel();
        }
    }

}
