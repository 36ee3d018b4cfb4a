/*
 * Checks that the terms screen lists five agreements and that a tapped row starts WebActivity with
 * that agreement's page in the "url" extra.
 */
package com.galnotec.live.pravacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.web.WebActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Terms: the list of agreements, each opening its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TermsActivityTest {

    @Test
    public void agreementsOpenTheirPages() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        RecyclerView list = terms.findViewById(R.id.terms_recycler_view);
        // Runs queued main-thread work so the list is filled and laid out before its rows are
        // counted and tapped.
        ShadowLooper.idleMainLooper();
        assertEquals(5, list.getAdapter().getItemCount());

        // Row 1 opens the privacy policy page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(terms).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlHtmlConstants.helpPrivacyPolicy, page.getStringExtra("url"));
        // Row 3 opens the SDK privacy page. Its intent is read straight from the queue, since the
        // row 1 intent has already been taken.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(UrlHtmlConstants.helpPrivacySdk, shadowOf(terms).getNextStartedActivity().getStringExtra("url"));
    }
}
