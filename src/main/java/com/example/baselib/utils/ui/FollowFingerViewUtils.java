/*
 * Makes a view draggable by the finger while keeping it clickable. The touch listener moves the
 * view by each finger delta and keeps it inside the screen size. On release it fires the click
 * listener only if the finger ended where it went down. The last and first raw positions are kept
 * as fields, so MOVE relies on DOWN having set them.
 */
package com.example.baselib.utils.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.baselib.utils.util.Out;

public class FollowFingerViewUtils {

	public static void setView(final Context context, final View view,
			final View.OnClickListener click) {
		
		DisplayMetrics mDm = context.getResources().getDisplayMetrics();
		final int phoneWidth = mDm.widthPixels; // 获取手机的宽度
		final int phoneHeight = mDm.heightPixels - 50; // 获取手机的高度,并减状态栏50的高度
		// Returning true keeps the whole gesture here, so MOVE and UP arrive for any view.
		view.setOnTouchListener(new View.OnTouchListener() {

			int lastX, lastY; // 记录移动的最后的位置
			int firstX, firstY;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				Log.i("TAG", "Touch:" + action);
				switch (action) {
				// 按下球
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();// 获取手指按下的X坐标
					lastY = (int) event.getRawY();// 获取手指按下的Y坐标

					firstX = lastX;
					firstY = lastY;

					break;
				// 移动球
				case MotionEvent.ACTION_MOVE:
					// The delta is from the previous event, not from DOWN; for example, lastX 100
					// and raw X 130 give dx 30, which moves left from 20 to 50.
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					int left = v.getLeft() + dx;
					int top = v.getTop() + dy;
					int right = v.getRight() + dx;
					int bottom = v.getBottom() + dy;

					// Each clamp pins one edge and rebuilds the opposite edge from the view's
					// size, so the view keeps its width and height; for example, left -10 becomes
					// 0 and right becomes the width.
					if (left < 0) { // 检测边界，使球不会移出界面
						left = 0;
						right = left + v.getWidth();
					}
					if (top < 0) {
						top = 0;
						bottom = top + v.getHeight();
					}
					if (right > phoneWidth) {
						right = phoneWidth;
						left = right - v.getWidth();
					}
					if (bottom > phoneHeight) {
						bottom = phoneHeight;
						top = bottom - v.getHeight();
					}

					// 重新设置View的位置
					v.layout(left, top, right, bottom);
					lastX = (int) event.getRawX();// 记录手指当前的X坐标
					lastY = (int) event.getRawY();// 记录手指当前的Y坐标

					Out.d("PopFollowViewUtils", "当前位置：" + left + ","
							+ top + "," + right + "," + bottom);
					v.postInvalidate();
					break;
				// 移动球结束
				case MotionEvent.ACTION_UP:

					// lastX and lastY hold the last MOVE position, so a drag that returns to its
					// start also counts as a click.
					int dx_up = lastX - firstX;
					int dy_up = lastY - firstY;

					Out.d("PopFollowViewUtils", "抬起移动位置：dx_up: " + dx_up
							+ " dy_up:" + dy_up);
					// 解决点击和移动间的冲突
					if (dx_up == 0 && dy_up == 0) {
						click.onClick(view);
					}
					break;
				}
				return true;
			}
		});

	}

}
