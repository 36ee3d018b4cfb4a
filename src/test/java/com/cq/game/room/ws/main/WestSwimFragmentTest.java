package com.cq.game.room.ws.main;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cq.game.room.ws.king.KingFragment;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Brawling West panel opened in a room (target=rank): it joins the game over the room socket and shows the king rank. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WestSwimFragmentTest {

    @Test
    public void joinsOverTheRoomSocketAndOpensTheRank() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("ws-panel-" + System.nanoTime());
        List<String> joins = new CopyOnWriteArrayList<>();
        server.socketEvent("BrawlingWestJoin", c -> {
            joins.add(c.param("roomId"));
            return Call.NO_RESULT;
        });
        RoomWatchActivity room = RoomTestBackend.watchRoom("ws-viewer-" + System.nanoTime());
        try {
            WestSwimFragment panel = new WestSwimFragment();
            Bundle args = new Bundle();
            args.putString("target", "rank");
            panel.setArguments(args);
            room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
            waitFor(() -> joins.size() == 1);
            assertEquals(String.valueOf(room.getIntent().getStringExtra("roomId")), joins.toString().replaceAll("[\\[\\]]", ""));
            panel.getChildFragmentManager().executePendingTransactions();
            assertTrue(panel.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KingFragment));
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }
}
