/*
 * Drives RedBagManager with "Spree" JSON messages through a stub IActProvider: its sender appends
 * each outgoing map to a list, and its context is a Robolectric activity. The test then reads the
 * manager's containerDialogs map, keyed by the message's "name", to inspect the dialog and its bag
 * views. Time advances only when the main looper's shadow is idled, so bag removal and the
 * dialog's closing happen at points the test chooses.
 */
package com.galnotec.live.activities.redbagbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.activities.redbagbase.view.container.RedBagContainer;
import com.galnotec.live.activities.redbagbase.view.container.RedBagContainerDialog;
import com.rensano.guojiel.appactivity.provider.IActProvider;
import com.rensano.guojiel.appactivity.provider.ISender;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Red-bag rain: a Spree shows tappable bags whose grabs (up to the limit) go out as messages; the rain ends by itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedBagManagerTest {

    @Test
    public void spreeSendsGrabsUpToTheLimitThenTheRainEnds() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Holds every map the sender receives, in order, so the index of an entry tells which grab
        // produced it.
        List<Map> sent = new ArrayList<>();
        IActProvider provider = new IActProvider() {
            public ISender getSender() { return sent::add; }
            public ViewGroup getViewGroup(String actId) { return null; }
            public Context getContext() { return activity; }
        };
        RedBagManager manager = new RedBagManager();
        // With limit 2 and amount 4 the rain holds four bags, but only two grabs may be sent.
        manager.onMessage(provider, "Spree", new JSONObject(
                "{\"message\":{\"uuid\":\"u-1\",\"limit\":2,\"amount\":4,\"animation\":4,\"name\":\"Rain\",\"img\":\"bag.png\"}}"));
        // Runs the work posted to the main looper, which is what shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        RedBagContainerDialog dialog = manager.containerDialogs.get("Rain");
        assertTrue(dialog.isShowing());
        RedBagContainer bags = dialog.container;
        assertEquals(4, bags.getChildCount());

        // Three clicks on child 0 take away three bags, leaving 4 - 3 = 1. Only the first two
        // grabs are sent, because the third is over the limit of 2.
        for (int i = 0; i < 3; i++) bags.getChildAt(0).performClick();
        assertEquals(1, bags.getChildCount());
        assertEquals(2, sent.size());
        assertEquals("RedBag", sent.get(0).get("fc"));
        assertEquals("u-1", sent.get(0).get("rbuuid"));
        assertEquals("Rain", sent.get(0).get("name"));

        // one bag leaves every duration/amount (1 s); with none left the rain closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the first second the last bag has gone, yet the dialog stays open. It closes only
        // on the next tick, one more second later.
        assertEquals(0, bags.getChildCount());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(dialog.isShowing());

        // the next round of the same name reuses the dialog with a fresh grab count
        manager.onMessage(provider, "Spree", new JSONObject(
                "{\"message\":{\"uuid\":\"u-2\",\"limit\":1,\"amount\":2,\"animation\":0,\"name\":\"Rain\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by name again, and the same instance comes back rather than a
        // new one.
        assertSame(dialog, manager.containerDialogs.get("Rain"));
        dialog.container.getChildAt(0).performClick();
        // Index 2 is this round's first grab, since the first round sent exactly two maps.
        assertEquals("u-2", sent.get(2).get("rbuuid"));
    }

    @Test
    public void aSpreeWithNoBagsShowsAnEmptyRain() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IActProvider provider = new IActProvider() {
            public ISender getSender() { return args -> { }; }
            public ViewGroup getViewGroup(String actId) { return null; }
            public Context getContext() { return activity; }
        };
        RedBagManager manager = new RedBagManager();
        // An amount of 0 still opens the dialog; it just has no bag children and sends nothing.
        manager.onMessage(provider, "Spree", new JSONObject(
                "{\"message\":{\"uuid\":\"u-0\",\"limit\":1,\"amount\":0,\"animation\":4,\"name\":\"Empty\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        RedBagContainerDialog dialog = manager.containerDialogs.get("Empty");
        assertTrue(dialog.isShowing());
        assertEquals(0, dialog.container.getChildCount());
    }
}
