/*
 * Ties one page's progress bar to an image load. onLoadComplete hides the bar. The failure,
 * drawable-ready and resource-ready hooks pass their arguments and this callback to
 * CallbackHelper, and return its boolean unchanged.
 */
package com.rensano.picker.preview.sdk;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.rensano.picker.sdk.CallbackHelper;
import com.rensano.picker.sdk.PickerLoader;

public final class ProgressLoadCallback implements PickerLoader.Callback {
    public final ProgressBar progressBar;

    public ProgressLoadCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Receives the GIF flag but hides the bar either way, through ImagePreviewAdapter.hideLoading.
     */
    @Override
    public final void onLoadComplete(boolean gif) {
        ImagePreviewAdapter.hideLoading(progressBar, gif);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return CallbackHelper.handleLoadFailed(this, e, model, target, isFirstResource);
    }

    @Override
    public boolean onDrawableReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return CallbackHelper.handleLoadSucceeded(this, resource, model, target, dataSource, isFirstResource);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return CallbackHelper.handleResourceReady(this, resource, model, target, dataSource, isFirstResource);
    }
}
