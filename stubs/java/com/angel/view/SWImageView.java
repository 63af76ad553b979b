/*
 * Stand-in for SWImageView (com.angel.view), written for this project. The app uses it only as an
 * ImageView (an image target, clickable), so that is all it is.
 */
package com.angel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SWImageView extends ImageView {

    public SWImageView(Context context) {
        super(context);
    }

    public SWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SWImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
