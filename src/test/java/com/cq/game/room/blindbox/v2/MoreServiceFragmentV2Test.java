/*
 * Stores a BlindBoxV2 description on the test backend and shows MoreServiceFragmentV2 through its
 * companion. The fragment goes into a FrameLayout with the fragment_container id, and the test
 * then switches to the rules tab. Before the switch, the explain view is GONE and the tips
 * VISIBLE. After it, the content holds the lines each followed by a newline, and the records and
 * tips are GONE. A local waitFor moves the looper on and sleeps, since the fragment's views and
 * the text both arrive later.
 */
package com.cq.game.room.blindbox.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Blind box more-service panel: opens on the records; the rules tab loads the BlindBoxV2 text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MoreServiceFragmentV2Test {

    /**
     * Up to 200 rounds, or 4 s of looper time and about 4 s of sleep. It returns without failing
     * at the limit, so the asserts after each call do the checking.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void rulesTabLoadsTheText() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("blindbox-more-" + System.nanoTime());
        GameBusinessApis.register(server).putDescription("BlindBoxV2", Arrays.asList("三种盲盒", "开出礼物"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The content view gets R.id.fragment_container, the id the test gives for the fragment
        // shown below.
        container.setId(R.id.fragment_container);
        activity.setContentView(container);

        MoreServiceFragmentV2.Companion.show(activity.getSupportFragmentManager());
        // explainView is found as soon as the fragment's views exist, even though it starts GONE.
        waitFor(() -> activity.findViewById(R.id.explainView) != null);
        View explain = activity.findViewById(R.id.explainView);
        assertEquals(View.GONE, explain.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tips).getVisibility());

        activity.findViewById(R.id.btn_explain).performClick();
        TextView content = explain.findViewById(R.id.tv_content);
        // The rules text loads after the click, so polling waits for a non-empty content.
        waitFor(() -> content.length() > 0);
        assertEquals("三种盲盒\n开出礼物\n", content.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.recordView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tips).getVisibility());
    }
}
