/*
 * Image view that plays either a frame animation from its background drawable or a tween animation
 * loaded from a resource. start, stop and click drive only the frame animation, which
 * setPictureAnimotion must set first.
 */
package com.example.baselib.utils.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.baselib.utils.ui.MImageView;
import com.example.baselib.utils.util.Out;

/**
 * 以背景帧动画或补间动画播放的ImageView
 */
public class AnimotionView extends MImageView {
	private AnimationDrawable animDance;// 帧动画
	private Animation animation;// 补间动画

	public AnimotionView(Context context) {
		super(context);
	}

	public AnimotionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimotionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置帧动画背景，不自动开始
	 */
	public AnimotionView setPictureAnimotion(int resourceId) {
		super.setBackgroundResource(resourceId);
		// The resource must be an animation-list drawable or this cast throws; playback waits for
		// start or click.
		animDance = (AnimationDrawable) getBackground();
		return this;
	}
	
	public void startRotateAnimotion(int resourceId){
		animation=AnimationUtils.loadAnimation(getContext(), resourceId);
		// The tween is kept in a field but is not touched by start, stop or click.
		super.startAnimation(animation);
	}

	/**
	 * 为指定View设置帧动画背景并立即开始
	 */
	public static AnimationDrawable setPictureAnimotion(View view,
			int resourceId) {
		// The static overload works on any view, starts at once and leaves this class's fields
		// untouched.
		view.setBackgroundResource(resourceId);
		AnimationDrawable animDance = (AnimationDrawable) view.getBackground();
		animDance.start();
		return animDance;
	}

	/**
	 * 开启动画
	 */
	public void start() {
		if (animDance != null) {
			animDance.start();
		} else {
			// Without a frame animation these calls only log; nothing is thrown.
			Out.i("AnimotionView start()", "未设置动画");
		}
	}

	/**
	 * 停止动画
	 */
	public void stop() {
		if (animDance != null) {
			animDance.stop();
		} else {
			Out.i("AnimotionView stop()", "未设置动画");
		}
	}

	/**
	 * 切换动画运行状态
	 */
	public void click() {
		if (animDance != null) {
			if (animDance.isRunning()) {
				animDance.stop();
			} else {
				animDance.start();
			}
		} else {
			Out.i("AnimotionView click()", "未设置动画");
		}
	}

}
