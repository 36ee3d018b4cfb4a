package com.cq.business.tul.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cq.business.tul.R;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dragon-slash first-time guide: step 1 leads to step 2; the last step waits for the betting stage and leaves with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GuideViewTest {

    @Test
    public void stepsFollowTheStages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        GuideView guide = new GuideView(activity, null);
        guide.balanceView = new BalanceView(activity, null);
        root.addView(guide);
        root.addView(guide.balanceView);
        guide.setCurrentStage(2);

        guide.showStep(1);
        assertEquals(20f, guide.getTranslationZ(), 0f);
        guide.getChildAt(0).findViewById(R.id.goIv).performClick();
        // step 2 lifts the balance above the dim layer
        assertEquals(30f, guide.balanceView.getTranslationZ(), 0f);
        guide.getChildAt(0).performClick();
        // not the betting stage yet: nothing shows until it comes
        assertEquals(0, guide.getChildCount());
        assertEquals(0f, guide.balanceView.getTranslationZ(), 0f);
        guide.setCurrentStage(1);
        assertEquals(1, guide.getChildCount());
        assertEquals(R.drawable.tul_v3_pic_23, shadowDrawable(guide));
        // the fight stage clears the last step
        guide.setCurrentStage(2);
        assertEquals(0, guide.getChildCount());
        activity.finish();
    }

    private static int shadowDrawable(GuideView guide) {
        android.widget.ImageView image = (android.widget.ImageView) ((ViewGroup) guide.getChildAt(0)).getChildAt(0);
        return org.robolectric.Shadows.shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
