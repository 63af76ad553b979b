/*
 * Loads the user's push-notification preferences and lets eight switches edit them, saving the
 * whole set when the screen is destroyed. onCreate fires getUserPushSetting. On a 200 reply the
 * first item of the returned list becomes pushSettingInfo, each switch is checked where its int
 * field is non-zero, and only then are the change listeners attached. Each listener writes 1 or 0
 * back into the shared pushSettingInfo, and onDestroy posts every declared field of that object by
 * reflection. If the load never succeeded the object stays null and nothing is posted.
 */
package com.pellatro.yunhai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.base.BaseActivity;
import com.pellatro.yunhai.bean.PushSettingInfo;

import java.lang.reflect.Field;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class Setting_TongZhiActivity extends BaseActivity {

    ImageView iv_back;
    Switch sw_zan_shoucang, sw_xinzengguanzhu, sw_pinglun, sw_aite, sw_sixin, sw_guanzhutuiwen, sw_tuijiantuiwen, sw_dingcangtongzhi;
    /**
     * Shared by the load callback, the switch listeners and the save. It stays null until a
     * successful load, and the save treats null as nothing to send.
     */
    PushSettingInfo pushSettingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_tongzhi);
        iv_back = findViewById(R.id.iv_back);
        sw_zan_shoucang = findViewById(R.id.sw_zan_shoucang);
        sw_pinglun = findViewById(R.id.sw_pinglun);
        sw_aite = findViewById(R.id.sw_aite);
        sw_sixin = findViewById(R.id.sw_sixin);
        sw_xinzengguanzhu = findViewById(R.id.sw_xinzengguanzhu);
        sw_guanzhutuiwen = findViewById(R.id.sw_guanzhutuiwen);
        sw_tuijiantuiwen = findViewById(R.id.sw_tuijiantuiwen);
        sw_dingcangtongzhi = findViewById(R.id.sw_dingcangtongzhi);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        // The switches have no listeners yet, so toggles made before the load returns do not touch
        // pushSettingInfo, and a successful load then overwrites them with the stored values.
        getUserPushSetting();
    }

    private void postUserPushSetting() {
        // settings were never loaded, nothing to save
        if (pushSettingInfo == null) {
            return;
        }
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.POST).build(me);
        //请求
        RequestParams rp = httpManager.params(API.postUserPushSetting);
        // getDeclaredFields returns only fields declared on PushSettingInfo itself, private and
        // static ones included, in no guaranteed order. Each field becomes a body parameter named
        // after it, with String.valueOf turning a stored 1 into "1" and a null field into "null",
        // so renaming a field in PushSettingInfo changes the parameter name sent.
        Field[] fields = pushSettingInfo.getClass().getDeclaredFields();
        for (Field f : fields) {
            // setAccessible lets private fields be read. An IllegalAccessException is caught for
            // each field separately, so one unreadable field is skipped and the loop goes on with
            // the rest.
            f.setAccessible(true);
            try {
                rp.addBodyParameter(f.getName(), String.valueOf(f.get(pushSettingInfo)));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        httpManager.request(rp, new RequestCallBack<NetBean<String>>() {
            @Override
            public void onSuccess(NetBean<String> result) {
                // The save shows nothing on success and uses no loading indicator; only a non-200
                // code produces a toast.
                if (result.getCode() != 200) {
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
            }
        });
    }

    private void getUserPushSetting() {
        HttpManager httpManager = new HttpManager.Builder().setHttpMethod(HttpMethod.GET).build(me);
        //请求
        RequestParams rp = httpManager.params(API.getUserPushSetting);
        httpManager.request(rp, new RequestCallBack<NetBeanS<PushSettingInfo>>() {
            @Override
            public void onSuccess(NetBeanS<PushSettingInfo> result) {
                if (result.getCode() == 200) {
                    // Only the first list element is used, and an empty list makes get(0) throw
                    // inside this callback.
                    pushSettingInfo = result.getData().get(0);
                    // Any non-zero value shows as on. For example, a stored 2 is displayed as on,
                    // but it is written back as 1 if that switch is toggled off and on again.
                    sw_zan_shoucang.setChecked(pushSettingInfo.getPraiseCollection() != 0);
                    sw_xinzengguanzhu.setChecked(pushSettingInfo.getNewAccounts() != 0);
                    sw_pinglun.setChecked(pushSettingInfo.getComment() != 0);
                    sw_aite.setChecked(pushSettingInfo.getConnectMe() != 0);
                    sw_sixin.setChecked(pushSettingInfo.getSendMessage() != 0);
                    sw_guanzhutuiwen.setChecked(pushSettingInfo.getAccountRelease() != 0);
                    sw_tuijiantuiwen.setChecked(pushSettingInfo.getRecommendRelease() != 0);
                    sw_dingcangtongzhi.setChecked(pushSettingInfo.getShippingSpace() != 0);
                    // Listeners are attached after the setChecked calls so that loading does not
                    // fire them. A second successful load would replace each listener rather than
                    // add another.
                    initListener();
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
            }
        });
    }

    /**
     * Each listener maps checked to 1 and unchecked to 0 on the matching field. pushSettingInfo is
     * already set when they fire, because initListener is called only right after it is assigned.
     */
    private void initListener() {
        sw_zan_shoucang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pushSettingInfo.setPraiseCollection(1);
                } else {
                    pushSettingInfo.setPraiseCollection(0);
                }
            }
        });
        sw_xinzengguanzhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pushSettingInfo.setNewAccounts(1);
                } else {
                    pushSettingInfo.setNewAccounts(0);
                }
            }
        });
        sw_pinglun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pushSettingInfo.setComment(1);
                } else {
                    pushSettingInfo.setComment(0);
                }
            }
        });
        sw_aite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pushSettingInfo.setConnectMe(1);
                } else {
                    pushSettingInfo.setConnectMe(0);
                }
            }
        });
        sw_sixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pushSettingInfo.setSendMessage(1);
                } else {
                    pushSettingInfo.setSendMessage(0);
                }
            }
        });
        sw_guanzhutuiwen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pushSettingInfo.setAccountRelease(1);
                } else {
                    pushSettingInfo.setAccountRelease(0);
                }
            }
        });
        sw_tuijiantuiwen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pushSettingInfo.setRecommendRelease(1);
                } else {
                    pushSettingInfo.setRecommendRelease(0);
                }
            }
        });
        sw_dingcangtongzhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pushSettingInfo.setShippingSpace(1);
                } else {
                    pushSettingInfo.setShippingSpace(0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, with the closing activity as the request's context. Every
        // destroy after a successful load posts the full set, even when no switch changed.
        postUserPushSetting();
    }

}
