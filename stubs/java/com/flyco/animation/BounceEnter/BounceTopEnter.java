/*
 * Stand-in for FlycoAnimation's BounceTopEnter (com.flyco.animation.BounceEnter), written for this
 * project: the view drops in from above, overshoots a little and settles, fading in.
 */
package com.flyco.animation.BounceEnter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceTopEnter extends BaseAnimatorSet {

    @Override
    protected Animator create(View view) {
        float drop = 250 * view.getResources().getDisplayMetrics().density;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -drop, 30, -10, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1));
        set.setDuration(700);
        return set;
    }
}
