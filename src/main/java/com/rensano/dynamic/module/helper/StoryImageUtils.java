/*
 * Loads images into ImageView targets through Glide, with the default drawable shown as both
 * placeholder and error image. The overloads differ by Glide scope (Context, Fragment or
 * Activity), which ties each request to that owner's lifecycle. They also differ in caching and
 * cropping. pauseLoad and resumeLoad go through ImageLoader instead of Glide.
 */
package com.rensano.dynamic.module.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.android.imageload.v2.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rensano.dynamic.R;

/**
 * 使用 Glide 加载图片到一个 imageview 中
 *
 */
public class StoryImageUtils {

    /**
     * DiskCacheStrategy.DATA caches the source data on disk; dontAnimate skips the fade, and
     * centerCrop fills the view and cuts off the overflow.
     */
    public static void load(Context context, Object url, ImageView imageView) {
        Glide
             .with(context) //包含生命周期
             .load(url)
             .placeholder(R.drawable.default_img)
             .error(R.drawable.default_img)
             .diskCacheStrategy(DiskCacheStrategy.DATA)
             .dontAnimate()
             .centerCrop()
             .into(imageView);
    }
    /**
     * Skips both the disk and memory caches, so each call loads the image from the source again.
     */
    public static void loadNoCache(Context context, Object url, ImageView imageView) {
        Glide
             .with(context) //包含生命周期
             .load(url)
             .diskCacheStrategy(DiskCacheStrategy.NONE)
             .skipMemoryCache(true)
             .placeholder(R.drawable.default_img)
             .error(R.drawable.default_img)
             .dontAnimate()
             .centerCrop()
             .into(imageView);
    }

    /**
     * Unlike load, the final centerCrop() call is left out.
     */
    public static void loadVideo(Context context, Object url, ImageView imageView) {
        Glide
                .with(context) //包含生命周期
                .load(url)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Pauses through ImageLoader rather than through a Glide request manager.
     */
    public static void pauseLoad(Context context) {
        ImageLoader.getInstance().pause(context);
    }

    public static void resumeLoad(Context context) {
        ImageLoader.getInstance().resume(context);
    }

    /**
     * Same settings as the Context overload, but scoped to the fragment's lifecycle.
     */
    public static void load(Fragment fragment, Object url, ImageView imageView) {
        Glide
             .with(fragment) //包含生命周期
             .load(url)
             .placeholder(R.drawable.default_img)
             .error(R.drawable.default_img)
             .diskCacheStrategy(DiskCacheStrategy.DATA)
             .dontAnimate()
             .centerCrop()
             .into(imageView);
    }

    /**
     * Takes only a String url, unlike the Object overloads.
     */
    public static void load(Activity activity, String url, ImageView imageView) {
        Glide
                .with(activity) //包含生命周期
                .load(url)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .centerCrop()
                .into(imageView);
    }
}
