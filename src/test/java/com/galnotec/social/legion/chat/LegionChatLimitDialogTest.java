/*
 * Checks the two buttons of the prompt that LegionChatLimitDialog.showDialog opens on a plain
 * Robolectric activity. The back button dismisses it without starting anything. The open button
 * dismisses it and starts VipActivityV2. Each half calls showDialog again, because the first
 * prompt is already closed by then.
 */
package com.galnotec.social.legion.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.market.vip2.view.VipActivityV2;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Legion chat VIP prompt: "open" goes to the VIP page, "back" only closes the prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LegionChatLimitDialogTest {

    @Test
    public void opensTheVipPageOrJustCloses() {
        // A bare Activity is enough as the host; setup() drives it to resumed so the dialog can
        // show on it.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        LegionChatLimitDialog.showDialog(chat, 1001);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.mBackBtn).performClick();
        assertFalse(prompt.isShowing());
        // getNextStartedActivity takes intents off the started queue, so null means the back
        // button launched nothing, and the later read sees only the open button's intent.
        assertNull(shadowOf(chat).getNextStartedActivity());

        LegionChatLimitDialog.showDialog(chat, 1001);
        // The latest dialog is the new prompt, not the one already dismissed.
        prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.mOpenBtn).performClick();
        assertFalse(prompt.isShowing());
        Intent vip = shadowOf(chat).getNextStartedActivity();
        assertEquals(VipActivityV2.class.getName(), vip.getComponent().getClassName());
    }
}
