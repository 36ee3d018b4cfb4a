/*
 * Measures a LightingAnimationView twice with exact specs and checks that the bounds of its
 * outline path match the second size, so a later, smaller measure replaces the earlier outline
 * instead of adding to it.
 */
package com.welneza.view;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.view.View.MeasureSpec;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sweeping light's outline is the view's last measured size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LightingAnimationViewTest {

    @Test
    public void outlineFollowsTheLastMeasure() {
        LightingAnimationView view = new LightingAnimationView(RuntimeEnvironment.getApplication(), null);
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        // If the path kept the 200 by 100 rectangle from the first pass, its bounds would stay (0,
        // 0, 200, 100) and the assertion would fail.
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        RectF outline = new RectF();
        view.outlinePath.computeBounds(outline, true);
        assertEquals(new RectF(0, 0, 100, 50), outline);
    }
}
