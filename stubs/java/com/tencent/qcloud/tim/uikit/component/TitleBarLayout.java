// Stand-in written for this project: replaces the IM UI kit's TitleBarLayout (back button, title, right button),
// built in code.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBarLayout extends FrameLayout {
    private final TextView left;
    private final TextView title;
    private final TextView right;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        // The back and more buttons are plain text glyphs here, whereas the UI kit's
        // TitleBarLayout uses image icons for them.
        left = text("‹", 28, Gravity.START | Gravity.CENTER_VERTICAL);
        left.setPadding(pad, 0, pad, 0);
        left.setContentDescription("back");
        title = text("", 17, Gravity.CENTER);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        ((LayoutParams) title.getLayoutParams()).setMargins(dp(56), 0, dp(56), 0);
        right = text("···", 20, Gravity.END | Gravity.CENTER_VERTICAL);
        right.setPadding(pad, 0, pad, 0);
        right.setVisibility(GONE);
    }

    private TextView text(String s, int sp, int gravity) {
        TextView v = new TextView(getContext());
        v.setText(s);
        v.setTextColor(Color.BLACK);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        v.setGravity(Gravity.CENTER);
        addView(v, new LayoutParams(gravity == Gravity.CENTER ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, gravity));
        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    /** The right button is shown once it has a listener. */
    public void setOnRightClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
        right.setVisibility(listener == null ? GONE : VISIBLE);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
