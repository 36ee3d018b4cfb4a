/*
 * Plays a countdown on one ImageView by scaling it from half to full size once per image, about
 * 950 ms each, and swapping to the next lower image on each repeat. The constructor sets
 * everything up and attaches the animation to the view, and the listener set afterwards is called
 * when the last image finishes.
 */
package com.galnotec.live.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class CountDownAnimationUtils {
    public ViewGoneListener viewGoneListener;

    public interface ViewGoneListener{
        void onViewGone();
    }


    public ScaleAnimation scaleAnimation;
    public ImageView imageView;
    public int index;

    public CountDownAnimationUtils(final ImageView imageView, final int[] images) {
        this.imageView = imageView;
        // Starts at the last image, so three images are shown as images[2], then [1], then [0]. An
        // empty array fails here.
        index = images.length - 1;
        imageView.setImageResource(images[index]);
        imageView.clearAnimation();
        scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(950);
        // A repeat count of index plays the animation once per image, so the decrement on each
        // repeat stops at zero.
        scaleAnimation.setRepeatCount(index);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (viewGoneListener != null){
                    viewGoneListener.onViewGone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // each repeat shows the next lower frame
                imageView.setImageResource(images[--index]);
            }
        });
        imageView.setAnimation(scaleAnimation);
    }

    public void setViewGoneListener(ViewGoneListener viewGoneListener) {
        this.viewGoneListener = viewGoneListener;
    }
}
