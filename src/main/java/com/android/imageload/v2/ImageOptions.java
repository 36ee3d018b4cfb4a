package com.android.imageload.v2;

/**
 * Display options of one load: placeholder and error drawables (0 for none).
 */
public class ImageOptions {

    private final int placeholder;
    private final int error;
    private boolean transform;

    private ImageOptions(int placeholder, int error) {
        this.placeholder = placeholder;
        this.error = error;
    }

    /** Shows placeholder while loading and on failure. */
    public static ImageOptions create(int placeholder) {
        return new ImageOptions(placeholder, placeholder);
    }

    public static ImageOptions create(int placeholder, int error) {
        return new ImageOptions(placeholder, error);
    }

    /** Keeps the loader's own defaults (caching, no scaling); here for chaining. */
    public ImageOptions withDefaults() {
        return this;
    }

    /** Scales the image to fit inside the view, keeping its ratio. */
    public ImageOptions withTransform() {
        transform = true;
        return this;
    }

    public boolean isTransform() {
        return transform;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getError() {
        return error;
    }
}
