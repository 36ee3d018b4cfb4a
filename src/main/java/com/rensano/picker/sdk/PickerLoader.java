/*
 * Glide helpers for small thumbnails with a holder icon, preview loads that report to a Callback,
 * and loads that retry a second URL on failure. Each one first obtains a RequestManager and does
 * nothing when Glide can't supply one for the context.
 */
package com.rensano.picker.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.rensano.picker.R;

public class PickerLoader {

  public static void load(ImageView iv, String path) {
    RequestManager requestManager = getRequestManager(iv.getContext());
    if (requestManager == null) {
      return;
    }
    // override(180) asks for a 180 x 180 pixel decode, and the same holder icon covers both
    // loading and failure.
    requestManager.load(path)
            .override(180)
            .placeholder(R.drawable.photopicker_holder_icon)
            .error(R.drawable.photopicker_holder_icon)
            .into(iv);
  }

  public static RequestManager getRequestManager(Context context) {
    RequestManager requestManager;
    try {
      // Glide.with throws for an activity that is already destroyed; that case and any other
      // exception yield null, and callers then skip the load.
      requestManager = Glide.with(context);
    } catch (Exception ignored) {
      requestManager = null;
    }
    return requestManager;
  }

  /**
   * Adds a completion hook and a typed ready hook on top of Glide's RequestListener.
   */
  public interface Callback extends RequestListener<Drawable> {

    void onLoadComplete(boolean success);

    boolean onDrawableReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource);
  }

  public static void loadWithCallback(ImageView imageView, String url, Callback callback) {
    RequestManager requestManager = getRequestManager(imageView.getContext());
    if (requestManager == null) {
      return;
    }
    // No disk caching, placeholder or error drawable is used, so the callback is the only signal
    // of progress or failure.
    requestManager.load(url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(0)
            .error(0)
            .addListener(callback)
            .into(imageView);
  }

  /**
   * Writes each delivered or cleared drawable straight into the wrapped ImageView.
   */
  public static class RemoteIvTarget extends CustomTarget<Drawable> {

    public final ImageView imageView;

    public RemoteIvTarget(ImageView imageView) {
      this.imageView = imageView;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
      imageView.setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
      imageView.setImageDrawable(resource);
    }
  }

  public static void loadWithFallback(ImageView imageView, String url, final String fallbackUrlMacro, Callback callback) {
    // Appends the macro to the primary URL; for example, url "a.jpg" with macro "?s=1" gives
    // "a.jpg?s=1", and an empty or null macro disables the fallback.
    String fallbackUrl = TextUtils.isEmpty(fallbackUrlMacro) ? null : url + fallbackUrlMacro;
    RequestManager requestManager = getRequestManager(imageView.getContext());
    if (requestManager == null) {
      return;
    }
    RequestBuilder<Drawable> builder = requestManager.load(url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(0)
            .error(0)
            .addListener(callback);
    // The fallback request runs only if the primary fails. The callback is attached to the primary
    // alone, and the fallback caches source data rather than the decoded resource.
    if (fallbackUrl != null) {
      builder.error(requestManager
                      .load(fallbackUrl)
                      .diskCacheStrategy(DiskCacheStrategy.DATA)
                      .placeholder(0)
                      .error(0))
              .into(new RemoteIvTarget(imageView));
    } else {
      builder.into(new RemoteIvTarget(imageView));
    }
  }

}
