/*
 * Base Activity that hides the window title, keeps the input method service in imm, and hides the
 * soft keyboard whenever a touch reaches the activity unconsumed. The layout and load methods are
 * shorthands for setting the content view and finding views.
 */
package com.example.baselib.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class BaseActivity extends Activity {
	public Context Mcontext = this;
	public InputMethodManager imm = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mcontext = this;
		// This must run before any content is set, so subclasses call layout only after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imm = null;
	}

	/**
	 * 返回真实的类名，用来做Log输出的标识
	 */
	public String getMyName() {
		return getClass().getSimpleName();
	}

	/***
	 * 设定布局
	 * 
	 * @param resId
	 *            布局资源ID
	 */
	public void layout(int resId) {
		setContentView(resId);
	}

	public View load(int resId) {
		return findViewById(resId);
	}

	public View load(View v, int resId) {
		return v.findViewById(resId);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		input(getCurrentFocus(), false);// 触摸屏幕隐藏键盘
		return super.onTouchEvent(event);
	}

	/**
	 * Exceptions are swallowed, so the call does nothing when the view is null (getCurrentFocus
	 * with nothing focused) or when onDestroy has cleared imm.
	 */
	public void input(View view, boolean isShow) {
		try {
			if (isShow) {
				imm.showSoftInput(view, 0);// 显示键盘
			} else {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);// 隐藏键盘
			}
		} catch (Exception e) {
		}

	}
}
