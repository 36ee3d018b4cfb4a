/*
 * Applies ImageUtils.applyGrayscale to an ImageView and reads back the matrix of the
 * ColorMatrixColorFilter it sets. It compares that matrix, within 0.0001, to a ColorMatrix with
 * saturation 0, and then checks that clearColorFilter leaves the view with no filter.
 */
package com.cq.business.guard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Grey-out helper: a zero-saturation filter is set and cleared again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ImageUtilsTest {

    @Test
    public void greysOutAndRestores() {
        ImageView image = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());
        ImageUtils.applyGrayscale(image);
        ColorMatrix applied = new ColorMatrix();
        ((ColorMatrixColorFilter) image.getColorFilter()).getColorMatrix(applied);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        // The matrices hold floats, so they are compared element by element with a small
        // tolerance.
        assertArrayEquals(grey.getArray(), applied.getArray(), 0.0001f);

        ImageUtils.clearColorFilter(image);
        assertNull(image.getColorFilter());
    }
}
