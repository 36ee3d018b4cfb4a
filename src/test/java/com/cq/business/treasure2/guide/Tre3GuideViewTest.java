/*
 * Verifies the store's first-visit guide. The seen flag is false beforehand and true once a guide
 * view is created and attached. The guide's close button then detaches the view from its parent.
 * HsSDK is initialised first, as the app does at start.
 */
package com.cq.business.treasure2.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.cq.lib.huoshan.HsSDK;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.app.provider.HsSDKParamImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Store first-visit guide: showing it once marks it seen; skip closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Tre3GuideViewTest {

    @Test
    public void shownOnceAndSkipped() {
        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE); // as WboApplication does
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        assertFalse(Tre3guideManager.isGuideShown());

        Tre3GuideView guide = new Tre3GuideView(activity, null);
        root.addView(guide);
        // The flag is read only after both creating and attaching the view, so either step may be
        // the one that sets it.
        assertTrue(Tre3guideManager.isGuideShown());

        guide.getBinding().btnClose.performClick();
        assertNull(guide.getParent());
    }
}
