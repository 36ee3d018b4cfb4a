/*
 * Runs the appointment model against the run's shared in-process backend, each test logging in
 * under a name made unique with System.nanoTime. Switches put into the server store drive the
 * entry states that fetchEnterStates returns. unbind with a certified broadcaster's id sets up a
 * pact, and unbind with "0" ends it; fetchBindStatus reports which broadcaster is bound. The last
 * test opens the unbind dialog on a bound user and expects a ConfirmDialog that names the
 * broadcaster left.
 */
package com.cq.game.natives.gdt2.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.res.lib.widget.ConfirmDialog;
import com.galnotec.room.zt.RoomScreens;
import com.rensano.android.activity.R;

import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.galnotec.live.app.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Entry switches of the battle game: icons show per the server's switch of each business; a pact with a broadcaster, ended from its dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdAppoModelTest {

    /** The switches are the run's one server's: none set here is left to later tests. */
    @After
    public void clearSwitches() throws Exception {
        // Only these three keys are removed, so any other switch on the shared store stays as it
        // was.
        BackendServer.shared().store().switches.keySet().removeAll(java.util.Arrays.asList("FruitRank", "DemonsRank", "DemonsPact"));
    }

    @Test
    public void entrySwitchesFollowTheServer() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gdfd-enter-" + System.nanoTime());
        server.store().switches.put("FruitRank", 1);
        server.store().switches.put("DemonsRank", 0);

        // blockingFirst waits for the first emission, so the values below are the server's answer
        // and not a default.
        GdfdEnterInfo info = GdfdAppoModel.INSTANCE.fetchEnterStates().blockingFirst();
        assertEquals(1, info.getFruitRank());
        assertEquals(0, info.getDemonsRank());
        // a business the server does not name stays closed
        assertEquals(0, info.getFruitDetail());
    }

    @Test
    public void aPactBindsACertifiedBroadcasterUntilItIsEnded() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gdfd-pact-" + System.nanoTime());
        server.store().switches.put("DemonsPact", 1);
        Store.User host = server.store().newUser();
        // A success becomes null and an error becomes the throwable, so refused is non-null only
        // when the call failed.
        Throwable refused = GdfdAppoModel.INSTANCE.unbind(String.valueOf(host.userId)).map(i -> (Throwable) null)
                .onErrorReturn(e -> e).blockingFirst();
        assertTrue(refused != null); // not a certified broadcaster: no pact

        host.isBroad = 1;
        // Marking the user as a broadcaster makes the same call succeed, and the result is
        // expected to carry action 1.
        assertEquals(1, GdfdAppoModel.INSTANCE.unbind(String.valueOf(host.userId)).blockingFirst().getAction());
        kotlin.Pair<Boolean, GdfdAppoBindInfo> status = GdfdAppoModel.INSTANCE.fetchBindStatus().blockingFirst();
        assertTrue(status.getFirst());
        assertEquals(host.userId, status.getSecond().getBroadId());
        assertEquals(host.nickName, status.getSecond().getBroadName());

        // The id "0" ends the pact, and the returned info still names the broadcaster being left.
        GdfdAppoBindInfo ended = GdfdAppoModel.INSTANCE.unbind("0").blockingFirst();
        assertEquals(host.nickName, ended.getBroadName());
        // After ending, the bind status reports broadcaster id 0.
        assertEquals(0L, GdfdAppoModel.INSTANCE.fetchBindStatus().blockingFirst().getSecond().getBroadId());
    }

    @Test
    public void endingThePactInItsDialogTellsWhomTheUserLeft() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gdfd-unbind-" + System.nanoTime());
        Store.User host = server.store().newUser();
        host.isBroad = 1;
        host.nickName = "勇者小红";
        // The pact is set up before the dialog opens so that the dialog has a broadcaster to
        // unbind.
        GdfdAppoModel.INSTANCE.unbind(String.valueOf(host.userId)).blockingFirst();
        // The uncaught-error list is taken before the dialog flow and is expected to be empty at
        // the end.
        List<Throwable> uncaught = RoomScreens.uncaughtErrors();
        FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        GdfdAppoUnbindDialog.Companion.show(game);
        ShadowDialog.getLatestDialog().findViewById(R.id.mUnbindIv).performClick();
        RoomScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ConfirmDialog told = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The message is expected to carry the nick set on the host above.
        assertEquals("已解除与勇者小红主播的勇者同行", ((TextView) told.findViewById(R.id.dialog_content_text)).getText().toString());
        assertEquals(List.of(), uncaught);
    }
}
