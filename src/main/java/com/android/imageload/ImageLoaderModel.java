/*
 * Singleton that loads a URL into an ImageView by building an ImageConfig and passing it to the v2
 * ImageLoader singleton.
 */
package com.android.imageload;

import android.widget.ImageView;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;

@Deprecated
public class ImageLoaderModel {

    public static ImageLoaderModel getInstance(){
        return LazyHolder.getInstance();
    }

    public void loadImage(String url, ImageView imageView) {

        ImageConfig config = ImageConfig.create(imageView, url);
        ImageLoader.getInstance().load(config);
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which normally happens on
     * the first getInstance call.
     */
    public static class LazyHolder {
        public static final ImageLoaderModel INSTANCE = new ImageLoaderModel();

        public static ImageLoaderModel getInstance() {
            return INSTANCE;
        }
    }

    private ImageLoaderModel() {
    }
}
