// Stand-in written for this project: replaces the IM UI kit's CircleImageView (an ImageView drawn as a circle).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

public class CircleImageView extends ImageView {
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Loads an avatar URL; an empty one shows a grey disc. */
    public void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(getContext()).clear(this);
            setImageDrawable(new ColorDrawable(0xFFBBBBBB));
        } else {
            GlideEngine.loadImage(this, url);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
