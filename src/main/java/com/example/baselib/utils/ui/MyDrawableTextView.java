/*
 * TextView that forces its left and right compound drawables to sizes read from XML attributes,
 * applying them after each measure.
 */
package com.example.baselib.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.baselib.R;

public class MyDrawableTextView extends TextView {

	// 定义左右两个Drawable的宽高尺寸
	private float dr_width, dr_height, dl_width, dl_height;

	public MyDrawableTextView(Context context) {
		// Without attributes the four sizes stay 0, so any left or right drawable gets empty
		// bounds.
		super(context);
	}

	public MyDrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取XML中自定义的左右Drawable的尺寸
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MyDrawableTextView);

		// getDimension returns pixels, converted from whatever unit the XML gave, and a missing
		// attribute yields 0.
		dl_width = a.getDimension(R.styleable.MyDrawableTextView_dl_width, 0);
		dl_height = a.getDimension(R.styleable.MyDrawableTextView_dl_height, 0);
		dr_width = a.getDimension(R.styleable.MyDrawableTextView_dr_width, 0);
		dr_height = a.getDimension(R.styleable.MyDrawableTextView_dr_height, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 获取TextView左右两个Drawable
		Drawable dl = getCompoundDrawables()[0];
		Drawable dr = getCompoundDrawables()[2];

		// 根据尺寸设置Drawable
		if (dl != null) {
			dl.setBounds(0, 0, (int) dl_width, (int) dl_height);
			setCompoundDrawables(dl, null, null, null);
		}
		if (dr != null) {
			dr.setBounds(0, 0, (int) dr_width, (int) dr_height);
			// 保留左侧Drawable
			setCompoundDrawables(dl, null, dr, null);
		}
	}

}
