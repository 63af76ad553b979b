/*
 * Plays a GIF from a raw resource by decoding it into a Movie and drawing the current frame on
 * each draw pass. Play and Stop flip a flag that onDraw checks before drawing.
 */
package com.example.baselib.utils.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 读取gif格式图片的类,获取资源中的gif图片
 * 
 */
public class CustomGifView extends ImageView {
	/** 判断图片是否可播放 */
	protected boolean isPlay = true;
	/** 显示GIF的对象 */
	protected Movie mMovie;
	/** 要显示gif的开始时间 */
	private long mMovieStart;

	public CustomGifView(Context context) {
		super(context);
	}

	public CustomGifView(Context context, int resId) {
		super(context);
		intidata(resId);
	}

	public CustomGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 初始化gif控件,这一步相应在ImageView的setImageResourc()方法
	 * 
	 * @param resid
	 *            参数为R.raw.XXX,不是R.mipmap
	 */
	protected void intidata(int resid) {
		mMovie = Movie.decodeStream(getResources().openRawResource(resid));
	}

	// 设置要显示的gif
	public void setGifResource(int res) {
		mMovie = Movie.decodeStream(getResources().openRawResource(res));
	}

	/**
	 * 开始播放
	 */
	public void Play() {
		isPlay = true;
		invalidate();
	}

	/**
	 * 停止播放
	 */
	public void Stop() {
		isPlay = false;
	}

	public boolean isPlay() {
		return isPlay;
	}

	// 画布显示
	@Override
	public void onDraw(Canvas canvas) {
		if (isPlay) {
			long now = SystemClock.uptimeMillis();
			// The first drawn frame fixes the start time; Stop and Play never reset it, so
			// playback resumes where elapsed time puts it.
			if (mMovieStart == 0) {
				mMovieStart = now;
			}
			if (mMovie != null) {
				int duration = mMovie.duration();// 获取gif动画持续时间
				if (duration == 0) {
					// A zero duration is treated as one second so the modulo below never divides
					// by zero.
					duration = 1000;
				}
				// For an 800 ms GIF drawn 2100 ms after start, 2100 % 800 gives frame time 500.
				int relTime = (int) ((now - mMovieStart) % duration);
				mMovie.setTime(relTime);
				mMovie.draw(canvas, 0, 0);
				// Requesting another draw keeps the loop running until Stop clears the flag.
				invalidate();
			}

		}

	}

}
