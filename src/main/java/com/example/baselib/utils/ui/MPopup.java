/*
 * Wraps a PopupWindow with a transparent background, which init creates in every constructor, and
 * sizes the window from the content view's measured width and height. Content is either a given
 * View or inflated from a layout id, and the show methods delegate to the window.
 */
package com.example.baselib.utils.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.example.baselib.utils.util.Out;

public class MPopup {
	Context context;
	private PopupWindow popup;
	private int width;
	private int height;
	View v;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
		popup.setWidth(width);
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
		popup.setHeight(height);
	}

	public MPopup(Context context) {
		this.context = context;
		init();
	}

	public MPopup(View v) {
		this.context = v.getContext();
		this.v = v;
		init();
		setContentView(v);
	}

	public MPopup(Context context, int layId) {
		this.context = context;
		init();
		setContentView(layId);
	}

	private void init() {
		popup = new PopupWindow(context);
		// Zero alpha makes the window's default background invisible.
		popup.getBackground().setAlpha(0);
	}

	public void setOutsideTouchable(boolean flag) {
		popup.setOutsideTouchable(flag);
	}

	public void setDissmissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}

	public void setContentView(int layId) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent, so the root's layout params are not applied.
		v = mLayoutInflater.inflate(layId, null);
		setContentView(v);
	}

	public View getContentView(int layId) {
		setContentView(layId);
		return v;
	}

	public View getView() {
		return v;
	}

	public void setContentView(View v) {

		this.v = v;
		// A view that has not been measured reports 0, which gives a zero-size popup until
		// setWidth and setHeight are called with real sizes.
		width = v.getMeasuredWidth();
		height = v.getMeasuredHeight();
		Out.d("setContentView:" + v + ",width:" + width + ",height:" + height);
		setWidth(width);
		setHeight(height);
		popup.setContentView(v);
	}

	public void showAsDropDown(View anchor) {
		Out.d("showAsDropDown:" + anchor);
		popup.showAsDropDown(anchor);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		popup.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	public void dissmiss() {
		if (popup != null) {
			popup.dismiss();
		}
		// The wrapper has no window after this; later calls that use popup throw
		// NullPointerException unless setPopup supplies a new one.
		popup = null;
	}

	public PopupWindow getPopup() {
		return popup;
	}

	public void setPopup(PopupWindow popup) {
		this.popup = popup;
	}
}
