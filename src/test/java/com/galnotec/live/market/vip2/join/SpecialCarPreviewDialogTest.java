/*
 * Sets up a logged-in user and a bare FragmentActivity, writes a car's effect package into the
 * app's SVGA directory, and opens SpecialCarPreviewDialog on that car. The package folder path
 * joins the SVGA directory, the app version name with dots replaced by underscores, and the car
 * id. The test checks the entry line built from the current user's nickname. It waits for the car
 * view to hold an SVGADrawable whose cache key is the car id. Four seconds of fake time must then
 * close the dialog.
 */
package com.galnotec.live.market.vip2.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.AppFile;
import com.galnotec.live.room.RoomTestBackend;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Car entry preview: the current user's entry line and the car's animation play full screen, then the preview closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SpecialCarPreviewDialogTest {

    /**
     * Depth-first search for the first TextView whose text begins with start; returns null when no
     * view in the subtree matches.
     */
    private static TextView textStartingWith(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textStartingWith(((ViewGroup) view).getChildAt(i), start);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void playsTheUsersEntryWithTheCarThenCloses() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("car-preview-" + System.nanoTime());
        // Blocks until the user info is fetched, before the nickname is read from FUser below.
        UserModel.INSTANCE.fetchUserInfo().blockingFirst();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        long carId = 4321;
        // the car's effect package as a download leaves it (svga.conf and the car's "s" animation)
        File dir = new File(AppFile.getSvgaDir(controller.get()) + "/" + Xiu8AppInfo.INSTANCE.getVersionName().replace(".", "_") + "/" + carId);
        // mkdirs also creates missing parent folders; its result is not checked, and a write below
        // throws if the folder does not exist.
        dir.mkdirs();
        Files.write(new File(dir, "svga.conf").toPath(), "{\"animation\":\"4321.svga\"}".getBytes());
        Files.write(new File(dir, carId + ".svga").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, carId + "s.svga").toPath(), new byte[]{4, 5, 6});

        SpecialCarPreviewDialog preview = new SpecialCarPreviewDialog(controller.get());
        preview.showCarPreview(carId, "");
        assertTrue(preview.isShowing());
        JoinSpecialView join = preview.findViewById(R.id.mJoinSpecialView);
        // The car's animation view is taken by position, as the third child of the join view.
        SVGAImageView car = (SVGAImageView) join.getChildAt(2);
        String nick = FUser.INSTANCE.getNickName();
        // Shortens the nickname the way the entry line does: a name longer than six characters
        // keeps its first five plus an ellipsis, so eight characters become five and "…". A name
        // of six or fewer stays whole.
        String shortNick = nick.length() > 6 ? nick.substring(0, 5) + "…" : nick;
        // idle runs every task already posted to the paused main looper without moving the clock,
        // so the entry line is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // a user without noble level: the plain entry line, the car right away
        assertEquals("欢迎 " + shortNick + " 进入了房间", textStartingWith(join, "欢迎").getText().toString());
        // The animation loads asynchronously, so this polls until the drawable is an SVGADrawable.
        AppSetup.waitFor(() -> car.getDrawable() instanceof SVGADrawable);
        // The cache key is compared with the car id turned into text by concatenation, so 4321
        // becomes "4321".
        assertEquals(carId + "", ((SVGADrawable) car.getDrawable()).getVideoItem().getCacheKey());

        // Four seconds of fake time let the preview play and dismiss itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(preview.isShowing());
        // Takes the activity through the rest of its lifecycle so it is torn down after the test.
        controller.pause().stop().destroy();
    }
}
