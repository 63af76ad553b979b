/*
 * An ImageView subclass that adds no behaviour; each of its three constructors forwards to the
 * matching ImageView constructor.
 */
package com.example.baselib.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MImageView extends ImageView {

	public MImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MImageView(Context context) {
		super(context);
	}
 
}
