/*
 * Two tests open a watched room, find its OpenNobleCarrierLayout, and drive its card with
 * NobleOpenNotice messages. A notice with states 1 shows the card with the nickname and the level
 * text, and keeps the close button hidden until closeTime passes. A tap on the card's background
 * starts VipActivityV2, and a notice with states 0 hides the card. The second test checks that a
 * notice whose animation fails to load leaves the card free, so a later notice still shows.
 */
package com.galnotec.live.market.vip2.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Noble open announcement: a NobleOpenNotice shows who opened which noble level in the room; a tap opens the noble page; an out notice takes it away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OpenNobleCarrierLayoutTest {

    /**
     * Depth-first search for the first OpenNobleCarrierLayout in the subtree, or null when there
     * is none.
     */
    private static OpenNobleCarrierLayout find(View view) {
        if (view instanceof OpenNobleCarrierLayout) return (OpenNobleCarrierLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                OpenNobleCarrierLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aNoticeShowsTheNewNobleUntilItGoesOut() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("noble-notice");
        try {
            OpenNobleCarrierLayout carrier = find(room.getWindow().getDecorView());
            assertNotNull(carrier);
            OpenNobleAnimationView card = carrier.mainView;
            // Before any notice arrives, the card is GONE.
            assertEquals(View.GONE, card.getVisibility());

            room.sendMessage("NobleOpenNotice", "{\"states\":1,\"showType\":1,\"nobleLevel\":3,\"buyType\":1,"
                    + "\"nickName\":\"阿强\",\"roomId\":0,\"closeTime\":3}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals("开通了伯爵", card.nobleText.getText().toString());
            // The regular expression strips Unicode bidirectional controls, the isolates U+2066 to
            // U+2069 and the embeddings and overrides U+202A to U+202E, so only the plain nickname
            // is compared.
            assertEquals("阿强", card.marqueeText.text.toString().replaceAll("[\\u2066-\\u2069\\u202a-\\u202e]", ""));
            // The close button stays INVISIBLE until the notice's closeTime of 3 seconds has
            // passed on the fake clock.
            assertEquals(View.INVISIBLE, card.closeButton.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(View.VISIBLE, card.closeButton.getVisibility());

            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
            card.bgLayout.performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(VipActivityV2.class.getName(), opened.getComponent().getClassName());

            // A notice with states 0 takes the card away; one second of fake time lets it become
            // GONE.
            room.sendMessage("NobleOpenNotice", "{\"states\":0}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, card.getVisibility());
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }

    @Test
    public void aNoticeWhoseAnimationFailsToLoadDoesNotHoldBackTheNext() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("noble-notice-next");
        try {
            OpenNobleAnimationView card = find(room.getWindow().getDecorView()).mainView;
            // no animation file of level 3 is in the assets: its load fails
            room.sendMessage("NobleOpenNotice", "{\"states\":1,\"showType\":1,\"nobleLevel\":3,\"buyType\":1,"
                    + "\"nickName\":\"阿强\",\"roomId\":0,\"closeTime\":3}");
            // Waits until the card reports that it is not busy after the failed load, before the
            // out notice is sent.
            waitFor(() -> !card.isBusy());
            room.sendMessage("NobleOpenNotice", "{\"states\":0}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            room.sendMessage("NobleOpenNotice", "{\"states\":1,\"showType\":1,\"nobleLevel\":3,\"buyType\":1,"
                    + "\"nickName\":\"阿明\",\"roomId\":0,\"closeTime\":3}");
            // Running only the tasks already posted is enough for the second notice to show, this
            // time with the second nickname.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals("阿明", card.marqueeText.text.toString().replaceAll("[\\u2066-\\u2069\\u202a-\\u202e]", ""));
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }
}
