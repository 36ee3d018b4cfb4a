/*
 * Opens ImagePreviewActivity through PickerSdk's image preview builder, then relaunches it from
 * the intent the host recorded, so the activity reads the extras the builder wrote. The checks
 * cover the pager size and start page, the one-based page label, finishing on a tap, and starting
 * from a non-activity context.
 */
package com.rensano.picker.preview.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rensano.picker.PickerSdk;
import com.rensano.picker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The full-screen gallery of image URLs opened through PickerSdk, starting at the given page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePreviewActivityTest {

    @Test
    public void showsTheChosenPageOfTheGalleryAndExitsOnTap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PickerSdk.imagePreviewBuilder(host)
                .setImages(Arrays.asList("http://img.example/1.png", "http://img.example/2.png", "http://img.example/3.png"))
                .setCurrentIndex(1).start();
        // The recorded intent carries the image list and index set on the builder.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());

        // The preview is built from that intent, so any extra the builder fails to write would
        // show up in the checks below.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.mVp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Index 1 shows as "2/3": the label is the zero-based index plus one, over the image
        // count.
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.mGuideTv)).getText().toString());

        // A null view and zero coordinates are enough for the tap handler to finish the activity.
        preview.onTapExit(null, 0f, 0f);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void opensFromTheApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        // The application, not an activity, is passed as the context, and the preview still
        // starts.
        PickerSdk.imagePreviewBuilder(app).setImages(Arrays.asList("http://img.example/1.png")).start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
    }
}
