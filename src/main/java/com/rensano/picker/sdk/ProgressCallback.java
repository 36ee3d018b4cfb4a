/*
 * Links a preview load to its page spinner: every Glide success or failure ends in onLoadComplete,
 * which hides the ProgressBar given at construction.
 */
package com.rensano.picker.sdk;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public final class ProgressCallback implements PickerLoader.Callback {

  public final ProgressBar progressBar;

  public ProgressCallback(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  @Override
  public final void onLoadComplete(boolean success) {
    PhotoPreviewAdapter.hideProgressBar(progressBar, success);
  }

  @Override
  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
    // Returns false after the spinner is hidden, so Glide still runs its own failure handling.
    return CallbackHelper.handleLoadFailed(this, e, model, target, isFirstResource);
  }

  @Override
  public boolean onDrawableReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
    return CallbackHelper.handleLoadSucceeded(this, resource, model, target, dataSource, isFirstResource);
  }

  /**
   * Glide's success hook passes through CallbackHelper to onDrawableReady and then
   * onLoadComplete(true); returning false lets Glide still set the drawable on the view.
   */
  @Override
  public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
    return CallbackHelper.handleResourceReady(this, resource, model, target, dataSource, isFirstResource);
  }

}
