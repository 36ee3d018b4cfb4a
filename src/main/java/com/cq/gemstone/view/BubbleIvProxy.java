/*
 * Wraps an image view so that property animators can drive it through these setters, found by
 * reflective name lookup, which @Keep keeps from being stripped or renamed.
 */
package com.cq.gemstone.view;

import android.widget.ImageView;

import androidx.annotation.Keep;

@Keep
public class BubbleIvProxy {

    public final ImageView impl;

    public BubbleIvProxy(ImageView imageView) {
        this.impl = imageView;
    }

    public void setScaleXAndY(float scale) {
        impl.setScaleX(scale);
        impl.setScaleY(scale);
    }

    public void setTranslationX(float translationX) {
        impl.setTranslationX(translationX);
    }
}
