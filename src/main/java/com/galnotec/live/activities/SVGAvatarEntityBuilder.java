/*
 * Builds an SVGADynamicEntity whose image under the given key is a circular avatar. A circular
 * copy of default_img is set first, and a circular copy of the loaded picture replaces it under
 * the same key when the loader reports success. On error the placeholder stays. loadAvatar returns
 * the builder at once, so the entity may get the real avatar only after the caller already holds
 * it.
 */
package com.galnotec.live.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.cq.library.utils.BitmapExKt;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.rensano.android.activity.R;

public class SVGAvatarEntityBuilder {

    private final SVGADynamicEntity entity = new SVGADynamicEntity();

    public SVGAvatarEntityBuilder() {
    }

    /**
     * Static accessor the anonymous load listener uses to reach this builder's entity.
     */
    public static SVGADynamicEntity getEntityOf(SVGAvatarEntityBuilder builder) {
        return builder.entity;
    }

    public static SVGAvatarEntityBuilder create() {
        return new SVGAvatarEntityBuilder();
    }

    public SVGADynamicEntity getEntity() {
        return entity;
    }

    public SVGAvatarEntityBuilder loadAvatar(Context context, String url, String key) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.default_img);
        // If the placeholder drawable cannot be resolved, no image is set for the key until the
        // load succeeds.
        if (drawable != null) {
            Bitmap bitmap = BitmapExKt.drawableToBitmap(drawable);
            entity.setDynamicImage(BitmapExKt.toCircleBitmap(bitmap), key);
        }

        ImageLoader.getInstance().request(context, ImageConfig.create(url, new ImageConfig.Listener() {
            @Override
            public void onSuccess(Drawable drawable) {
                Bitmap bitmap = BitmapExKt.drawableToBitmap(drawable);
                Bitmap bp = BitmapExKt.toCircleBitmap(bitmap);
                // Reuses the same key, so the loaded avatar overwrites the placeholder rather than
                // adding a second image.
                getEntityOf(SVGAvatarEntityBuilder.this).setDynamicImage(bp, key);
            }

            // Left empty, so a failed load keeps the placeholder avatar.
            @Override
            public void onError(Exception e) {
            }
        }));

        return this;
    }
}
