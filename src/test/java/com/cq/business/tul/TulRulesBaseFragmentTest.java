/*
 * Opens the dragon-slash rules page in a plain activity after the backend is given a two-line
 * DragonSlashV3 description, then checks the tab title, the joined text and the hidden empty
 * label.
 */
package com.cq.business.tul;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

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

/** Dragon-slash rules page: the rules tab shows the DragonSlashV3 text, its lines joined. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TulRulesBaseFragmentTest {

    @Test
    public void rulesTabShowsTheText() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("tul-rules-" + System.nanoTime());
        GameBusinessApis.register(server).putDescription("DragonSlashV3", Arrays.asList("每轮三阶段", "押中得奖"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);

        TulRulesBaseFragment.Companion.show(activity.getSupportFragmentManager());
        // Both checks are needed: the content view may not exist yet, and once it does, it stays
        // empty until the description arrives.
        waitFor(() -> activity.findViewById(R.id.tv_content) != null
                && ((TextView) activity.findViewById(R.id.tv_content)).length() > 0);
        assertEquals("活动攻略", ((TextView) activity.findViewById(R.id.btn_left)).getText().toString());
        // The two description lines come back joined by a newline.
        assertEquals("每轮三阶段\n押中得奖", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        // With text present, the empty label is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }
}
