package com.cq.libs.view.dialog;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty callbacks; override only the ones needed.
 */
public class AnimationAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
