/*
 * Counts down on a TextView, such as a resend-code button. While ticking it disables the view,
 * greys its background and shows the whole seconds left. On finish it re-enables the view,
 * restores the end text and sets the background to colorPrimary. Optional text colours are applied
 * only when non-zero. The countdown begins only after start() is called.
 */
package com.pellatro.yunhai.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.pellatro.yunhai.R;

/**
 * 倒计时工具类
 */

public class MyCountTimer extends CountDownTimer {
    /**
     * Used by three of the constructors, each with a 1000 ms tick.
     */
    public static final int TIME_COUNT = 60000;//倒计时总时间为60秒
    private TextView btn;//点击的控件
    /**
     * String resource shown when the countdown ends; R.string.retrieve unless a constructor
     * receives one.
     */
    private int endStrRid;
    /**
     * Zero means unset, and then the text colour is left as it is.
     */
    private int normalColor;
    private int timingColor;

    public MyCountTimer(long millisInFuture, long countDownInterval, TextView btn, int endStrRid) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endStrRid = endStrRid;
    }

    public MyCountTimer(TextView btn, int endStrRid) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endStrRid = endStrRid;
    }

    public MyCountTimer(TextView btn) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        endStrRid = R.string.retrieve;
    }

    /**
     * Delegates to the single-view constructor, so the end text is R.string.retrieve.
     */
    public MyCountTimer(TextView btn, int normalColor, int timingColor) {
        this(btn);
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        if (normalColor != 0)
            btn.setTextColor(normalColor);
        btn.setText(endStrRid);
        btn.setEnabled(true);
        btn.setBackgroundResource(R.color.colorPrimary);
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        if (timingColor != 0)
            btn.setTextColor(timingColor);
        btn.setBackgroundColor(Color.parseColor("#808080"));
        btn.setEnabled(false);
        // Integer division drops the fraction, e.g. 59400 ms left shows 59s.
        btn.setText(millisUntilFinished / 1000 + "s");
    }
}
