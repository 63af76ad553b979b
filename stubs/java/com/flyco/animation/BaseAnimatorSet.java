/*
 * Stand-in for FlycoAnimation's BaseAnimatorSet (com.flyco.animation), written for this project:
 * an animation a dialog plays on its content when it shows or goes.
 */
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public abstract class BaseAnimatorSet {

    /** The animation of view, not yet started. */
    protected abstract Animator create(View view);

    /** Plays the animation on view, then runs onEnd (if any). */
    public void play(View view, final Runnable onEnd) {
        Animator animator = create(view);
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animator.start();
    }
}
