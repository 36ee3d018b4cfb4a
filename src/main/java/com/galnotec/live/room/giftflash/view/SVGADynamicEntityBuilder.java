/*
 * Builds an SVGADynamicEntity whose named image keys are filled with bitmaps that ImageLoader
 * fetches from URLs. Calls to addImage can be chained on one builder. Each call sends its own
 * request and writes into the shared entity field when the listener's onSuccess runs, so build()
 * may return the entity before any image is set.
 */
package com.galnotec.live.room.giftflash.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.cq.library.utils.BitmapExKt;
import com.opensource.svgaplayer.SVGADynamicEntity;

public class SVGADynamicEntityBuilder {

    public final SVGADynamicEntity entity = new SVGADynamicEntity();

    public static SVGADynamicEntity getEntity(SVGADynamicEntityBuilder builder) {
        return builder.entity;
    }

    public static SVGADynamicEntityBuilder create() {
        return new SVGADynamicEntityBuilder();
    }

    /**
     * Sends the same request as addImage, but writes into a caller-supplied entity and does not
     * crop the image to a circle. On error nothing is set.
     */
    public static void loadImageInto(Context context, String url, String imageKey, SVGADynamicEntity entity) {
        ImageConfig.Listener listener = new ImageConfig.Listener() {
            @Override
            public void onSuccess(Drawable drawable) {
                entity.setDynamicImage(BitmapExKt.drawableToBitmap(drawable), imageKey);
            }

            @Override
            public void onError(Exception e) {

            }
        };
        ImageLoader.getInstance().request(context, ImageConfig.create(url, listener));
    }

    public SVGADynamicEntity build() {
        return entity;
    }

    public SVGADynamicEntityBuilder addImage(Context context, String url, String imageKey) {
        ImageConfig.Listener listener = new ImageConfig.Listener() {
            @Override
            public void onSuccess(Drawable drawable) {
                // The loaded drawable is turned into a bitmap and cropped to a circle before it is
                // bound to imageKey. A failed load leaves that key unset.
                entity.setDynamicImage(BitmapExKt.toCircleBitmap(BitmapExKt.drawableToBitmap(drawable)), imageKey);
            }

            @Override
            public void onError(Exception e) {

            }
        };
        ImageLoader.getInstance().request(context, ImageConfig.create(url, listener));
        return this;
    }
}
