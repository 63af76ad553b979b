/*
 * Modal loading dialog that spins an image with the loading_anim animation and a linear
 * interpolator. It can be cancelled with back but not by touching outside.
 */
package com.example.baselib.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.example.baselib.R;

public class LoadingDialog extends Dialog{

	Animation anim_2;
	ImageView img_load;
	Context context;

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(final Context context) {
		super(context, R.style.DialoBlackStyle);
		setCanceledOnTouchOutside(false);// 点击外部不退出
		setCancelable(true);
		this.context = context;
	}

	/**
	 * This runs on the first show, so img_load and anim_2 exist only after the dialog has been
	 * shown once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		anim_2 = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
		LinearInterpolator interpolator=new LinearInterpolator();  
        anim_2.setInterpolator(interpolator);  
        img_load=findViewById(R.id.img_load);
        img_load.startAnimation(anim_2);
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				img_load.clearAnimation();
			}
		});
	}
	/**
	 * Restarts the spin after a dismiss, since dismissing clears the animation and onCreate does
	 * not run again on a later show.
	 */
	public void startloading(){
		img_load.startAnimation(anim_2);
	}

}
