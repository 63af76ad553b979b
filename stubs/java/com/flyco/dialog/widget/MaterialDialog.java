/*
 * Stand-in for FlycoDialog's MaterialDialog (com.flyco.dialog.widget), written for this project:
 * a message with one to three buttons. Each button runs its OnBtnClickL (set in button order);
 * a button without one closes the dialog. The show and dismiss animations, when given, play on
 * the dialog's content.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

public class MaterialDialog extends Dialog {

    private int btnNum = 2;
    private String content = "";
    private String[] btnTexts = {"确定", "取消", "继续"};
    private OnBtnClickL[] btnClicks = new OnBtnClickL[0];
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private LinearLayout root;
    private boolean dismissing;

    public MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public MaterialDialog btnNum(int btnNum) {
        // A count outside 1 to 3 is clamped here (0 gives one button, 5 gives three), unlike
        // FlycoDialog, which throws IllegalStateException for it.
        this.btnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    public MaterialDialog content(String content) {
        this.content = content;
        return this;
    }

    public MaterialDialog btnText(String... texts) {
        String[] merged = btnTexts.clone();
        System.arraycopy(texts, 0, merged, 0, Math.min(texts.length, merged.length));
        this.btnTexts = merged;
        return this;
    }

    public MaterialDialog showAnim(BaseAnimatorSet anim) {
        this.showAnim = anim;
        return this;
    }

    public MaterialDialog dismissAnim(BaseAnimatorSet anim) {
        this.dismissAnim = anim;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... clicks) {
        this.btnClicks = clicks == null ? new OnBtnClickL[0] : clicks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        root.setBackground(background);
        root.setPadding(dp(24), dp(20), dp(12), dp(8));

        TextView message = new TextView(context);
        message.setText(content);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setTextColor(0xFF383838);
        message.setPadding(0, 0, dp(12), dp(16));
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        for (int i = 0; i < btnNum; i++) {
            final int index = i;
            TextView button = new TextView(context);
            button.setText(btnTexts[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setTextColor(0xFF468ED0);
            button.setPadding(dp(12), dp(10), dp(12), dp(10));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < btnClicks.length && btnClicks[index] != null) {
                        btnClicks[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button);
        }
        root.addView(buttons);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null && root != null) {
            showAnim.play(root, null);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || root == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.play(root, new Runnable() {
            @Override
            public void run() {
                dismissing = false;
                MaterialDialog.super.dismiss();
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
