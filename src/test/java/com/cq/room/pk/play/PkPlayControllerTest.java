package com.cq.room.pk.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.room.pk.play.model.PkEntry;
import com.cq.room.pk.play.model.PkInitEntries;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The broadcaster's PK/co-host button: which dialog it opens follows the active play and its state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PkPlayControllerTest {

    @Test
    public void theActivePlayDecidesWhatTheButtonOpens() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("pk-broad");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PkPlayController pk = PkPlayController.get(activity);
        assertSame(pk, PkPlayController.get(activity));

        // Nothing known yet: the button does nothing.
        pk.showCurrentDialog();
        assertFalse(pk.getStateDialog().isShowing());

        // A PK of type 1 running (state 2): the broadcaster is told to wait.
        pk.applyInitEntries(new PkInitEntries(1, "", 1, Arrays.asList(
                new PkEntry(1, "PK", "", "", "", 2), new PkEntry(2, "连麦", "", "", "", 0))));
        assertTrue(pk.getMicOpen());
        pk.showCurrentDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连麦/PK中请稍后再试", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // The play ended (states 0): the choice of plays opens.
        pk.updateEntry(new PkEntry(1, "PK", "", "", "", 0));
        assertEquals(-1, pk.getTypeId());
        pk.showCurrentDialog();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("#PkPlayInDialog"));

        // An incoming PK replaces the choice with a request that only agree or refuse closes.
        pk.showPkIncoming("pk1", 300, 42L, "对手的名字很长很长", "", 10, "PK");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("#PkPlayInDialog") == null
                || !activity.getSupportFragmentManager().findFragmentByTag("#PkPlayInDialog").isAdded());
        assertTrue(pk.getStateDialog().isShowing());
    }
}
