package com.android.imageload.v2;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What to load and where: a url (http(s), file:// or a local path) into a view (an ImageView gets
 * the image, any other view its background), or into a listener only.
 */
public class ImageConfig {

    /** Result of a load; called on the main thread. */
    public interface Listener {
        void onSuccess(Drawable drawable);

        void onError(Exception e);
    }

    private final View view;
    private final String url;
    private final ImageOptions options;
    private final boolean asBitmap;
    private Listener listener;

    private ImageConfig(View view, String url, ImageOptions options, boolean asBitmap) {
        this.view = view;
        this.url = url;
        this.options = options;
        this.asBitmap = asBitmap;
    }

    public static ImageConfig create(View view, String url) {
        return new ImageConfig(view, url, null, false);
    }

    public static ImageConfig create(View view, String url, ImageOptions options) {
        return new ImageConfig(view, url, options, false);
    }

    /** asBitmap true shows a still image (the first frame of an animated one). */
    public static ImageConfig create(View view, String url, ImageOptions options, boolean asBitmap) {
        return new ImageConfig(view, url, options, asBitmap);
    }

    /** Loads url for the listener only; run it with ImageLoader.request. */
    public static ImageConfig create(String url, Listener listener) {
        return new ImageConfig(null, url, null, false).setListener(listener);
    }

    public ImageConfig setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public View getView() {
        return view;
    }

    public String getUrl() {
        return url;
    }

    public ImageOptions getOptions() {
        return options;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public Listener getListener() {
        return listener;
    }
}
