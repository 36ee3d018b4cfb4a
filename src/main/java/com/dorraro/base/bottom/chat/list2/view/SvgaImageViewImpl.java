/*
 * An SVGA image view that starts its animation by itself. It starts when it is attached to a
 * window with an SVGADrawable set, and whenever a drawable is set while it is already attached.
 */
package com.dorraro.base.bottom.chat.list2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

public class SvgaImageViewImpl extends SVGAImageView {
	public SvgaImageViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getDrawable() instanceof SVGADrawable) {
			startAnimation();
		}
	}

	@Override
	public void setImageDrawable(@Nullable Drawable drawable) {
		super.setImageDrawable(drawable);
		// A drawable set before attachment does not start here; onAttachedToWindow starts it
		// later, but only if it is an SVGADrawable.
		if (isAttachedToWindow()) {
			startAnimation();
		}
	}
}
