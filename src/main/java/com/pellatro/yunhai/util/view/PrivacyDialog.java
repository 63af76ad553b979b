package com.pellatro.yunhai.util.view;

import android.app.Dialog;
import android.content.Context;

import com.pellatro.yunhai.R;

/**
 * 隐私政策提示框；内容在构造时设置，调用方可在 show() 之前查找 tv_privacy_tips、btn_exit、btn_enter
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
