/*
 * Static bridges that turn Glide listener events into PickerLoader.Callback calls; each returns
 * false, so Glide still applies its own handling of the result, such as setting the drawable on
 * the target.
 */
package com.rensano.picker.sdk;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public abstract class CallbackHelper {

  public static boolean handleLoadFailed(PickerLoader.Callback callback, @Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
    callback.onLoadComplete(false);
    return false;
  }

  public static boolean handleLoadSucceeded(PickerLoader.Callback callback, Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
    callback.onLoadComplete(true);
    return false;
  }

  /**
   * Casts the resource to Drawable before handing it off, so a resource of another type throws
   * ClassCastException.
   */
  public static boolean handleResourceReady(PickerLoader.Callback callback, Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
    return callback.onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
  }
}
