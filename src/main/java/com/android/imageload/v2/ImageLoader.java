/*
 * Singleton that starts Glide loads described by an ImageConfig. load sends a config with a view
 * to Glide bound to that view: an ImageView gets the image, any other view gets it as background
 * through a CustomViewTarget. request loads without a view, so the result reaches only the
 * config's listener. build turns the config's options, still-image flag and listener into one
 * Glide request, and isDestroyed walks the context chain to skip loads for a finishing activity.
 */
package com.android.imageload.v2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image loading on Glide. Loads made for a view or context whose activity is finishing are
 * dropped.
 */
public class ImageLoader {

    /**
     * Created eagerly; it holds no state, so one shared instance serves all callers.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private ImageLoader() {
    }

    /** Loads url into imageView without options. */
    public void load(String url, ImageView imageView) {
        load(ImageConfig.create(imageView, url));
    }

    /** Loads the config's url into its view; the listener, if any, hears the result. */
    public void load(ImageConfig config) {
        View view = config.getView();
        if (view == null) {
            // request then has no context and no view, so it returns without loading; a
            // listener-only config needs request with a context.
            request(null, config);
            return;
        }
        // Glide refuses loads for a destroyed activity, so these are dropped before Glide.with is
        // called.
        if (isDestroyed(view.getContext())) {
            return;
        }
        // Glide.with(view) ties the load to the lifecycle of the view's fragment or activity.
        RequestBuilder<Drawable> builder = build(Glide.with(view), config);
        if (view instanceof ImageView) {
            builder.into((ImageView) view);
        } else {
            // Placeholder while loading or after clearing, error drawable on failure, result when
            // ready, all set as the view's background.
            builder.into(new CustomViewTarget<View, Drawable>(view) {
                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    getView().setBackground(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    getView().setBackground(errorDrawable);
                }

                @Override
                protected void onResourceLoading(@Nullable Drawable placeholder) {
                    getView().setBackground(placeholder);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    getView().setBackground(resource);
                }
            });
        }
    }

    /**
     * Loads the config's url for its listener only (no view), in the given context, or in the
     * context of the config's view when it is null.
     */
    public void request(Context context, ImageConfig config) {
        Context ctx = context;
        // A null context falls back to the view's context; with neither, nothing loads.
        if (ctx == null && config.getView() != null) {
            ctx = config.getView().getContext();
        }
        if (ctx == null || isDestroyed(ctx)) {
            return;
        }
        // The target ignores the drawable; the result reaches the caller only through the listener
        // that build attaches, so without one the load is discarded.
        build(Glide.with(ctx), config).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Same as request: loads the config's url in context for its listener. */
    public void load(Context context, ImageConfig config) {
        request(context, config);
    }

    /** Holds back the loads started in context until resume. */
    public void pause(Context context) {
        // Pausing and resuming are skipped for a finishing or destroyed activity, like loads.
        if (!isDestroyed(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    public void resume(Context context) {
        if (!isDestroyed(context)) {
            Glide.with(context).resumeRequests();
        }
    }

    private RequestBuilder<Drawable> build(RequestManager manager, ImageConfig config) {
        RequestBuilder<Drawable> builder = manager.load(config.getUrl());
        ImageOptions options = config.getOptions();
        if (options != null) {
            RequestOptions requestOptions = new RequestOptions();
            // 0 means no drawable, so a zero resource id is never passed to Glide.
            if (options.getPlaceholder() != 0) {
                requestOptions = requestOptions.placeholder(options.getPlaceholder());
            }
            if (options.getError() != 0) {
                requestOptions = requestOptions.error(options.getError());
            }
            if (options.isTransform()) {
                // fitCenter scales the image inside the view bounds keeping its aspect ratio.
                requestOptions = requestOptions.fitCenter();
            }
            builder = builder.apply(requestOptions);
        }
        if (config.isAsBitmap()) {
            // Turns off the animated decoders: a gif or webp shows its first frame.
            builder = builder.apply(new RequestOptions().dontAnimate());
        }
        final ImageConfig.Listener listener = config.getListener();
        if (listener != null) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Glide may pass a null exception; the substitute names the model, which is
                    // the url.
                    listener.onError(e != null ? e : new Exception("load failed: " + model));
                    // Returning false lets Glide still deliver the failure to the target, so the
                    // error drawable shows; true would stop that.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onSuccess(resource);
                    // false lets the target receive the drawable as well as the listener.
                    return false;
                }
            });
        }
        return builder;
    }

    private static boolean isDestroyed(Context context) {
        // Unwraps base contexts until an Activity is found; an application context or other
        // non-wrapper ends the loop and counts as alive.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
