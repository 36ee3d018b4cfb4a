/*
 * Opens DadFragment through its show helper in a bare FragmentActivity, with the rules text seeded
 * on the backend. It waits for the explain view and its loaded content, checks the lines and the
 * hidden empty label, then taps the record button. After the tap, the explain view should be
 * hidden and the record group shown.
 */
package com.cq.game.room.ws.more;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.game.room.ws.R;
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

/** Brawling West more-service panel: opens on the rules tab with the BrawlingWest text; the records tab hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DadFragmentTest {

    @Test
    public void opensOnTheRules() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("ws-more-" + System.nanoTime());
        GameBusinessApis.register(server).putDescription("BrawlingWest", Arrays.asList("押注出战", "胜者分奖"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Gives the content the fragment_container id, which serves as the host for the fragment
        // shown below.
        container.setId(R.id.fragment_container);
        activity.setContentView(container);

        DadFragment.Companion.show(activity.getSupportFragmentManager());
        // Polled because the fragment's view is created only after the transaction runs on the
        // main looper.
        waitFor(() -> activity.findViewById(R.id.explainView) != null);
        View explain = activity.findViewById(R.id.explainView);
        TextView content = explain.findViewById(R.id.tv_content);
        // The content arrives from the backend asynchronously, so the test waits until it is
        // non-empty. Each of the two lines then ends with a newline.
        waitFor(() -> content.length() > 0);
        assertEquals("押注出战\n胜者分奖\n", content.getText().toString());
        assertEquals(View.GONE, explain.findViewById(R.id.tv_empty).getVisibility());

        // The tab switch is checked straight after the click, without waiting.
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals(View.GONE, explain.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_record).getVisibility());
    }
}
