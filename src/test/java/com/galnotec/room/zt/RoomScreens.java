package com.galnotec.room.zt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.u.RoomWatchActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import org.robolectric.Robolectric;

/** Opens the room screens as the app does, for the room tests. */
public final class RoomScreens {

    /** The intent the app's room start sends for a viewer. */
    public static Intent watchIntent(long roomId, int source) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StartRoomPresenter.startRoom(home, roomId, source);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The viewer's room screen, shown, once its room is loaded and its socket linked (or it gave up)
     * and the requests it made meanwhile are answered: the user's refresh (FUser.refresh) and the
     * chat types (ChatTypeConfigV2Model) would otherwise overwrite what a test's messages set.
     */
    public static RoomWatchActivity watch(long roomId) throws InterruptedException {
        RoomWatchActivity room = Robolectric.buildActivity(RoomWatchActivity.class, watchIntent(roomId, 0)).setup().get();
        waitFor(() -> room.isPresenterReady() || room.isReady());
        TestApp.waitForTheWire();
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    /** A room put on air by the new broadcaster "name-broad", shown to the logged-in viewer "name-viewer". */
    public static RoomWatchActivity watchNewRoom(String name) throws Exception {
        RoomTestBackend.loggedIn(name + "-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn(name + "-viewer");
        return watch(roomId);
    }

    /** Runs the main looper, its clock moving with the wall clock, until done or 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The errors that no one handles (on a phone they end the app) from now to the test's end; TestApp puts the app's handler back. */
    public static List<Throwable> uncaughtErrors() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
        return errors;
    }

    private RoomScreens() {
    }
}
