/*
 * Plain View subclass with hide and show, which delegate to MViewUtils, and a helper that toggles
 * whether an EditText shows its password text.
 */
package com.example.baselib.utils.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.example.baselib.utils.util.MViewUtils;

public class MView extends View {
	public MView(Context context) {
		super(context);
	}

	public MView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hide() {
		MViewUtils.hide(this);
	}

	public void show() {
		MViewUtils.show(this);
	}
	/**
	 * 密码显示与隐藏
	 * 
	 * @param editView
	 * @param flag
	 *            true:表示显示密码
	 */
	public void setPasswordVisibility(EditText editView, boolean flag) {
		// true uses the visible-password variation; false combines the text class with the
		// password variation, which masks the characters. The helper never touches this view.
		editView.setInputType(flag ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
