/*
 * Stores two rule texts in the backend: GuardBroad with two lines and GuardUser with none. It then
 * shows GuardV8HelpFragment with true in one activity and with false in another. With true, the
 * fragment shows the stored lines with a newline after each and hides the empty view; with false,
 * it shows the empty view and hides the content.
 */
package com.cq.business.guard;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.Collections;

/** Guard rules: the streamer's or the viewer's text, each line ended by a newline; no text shows the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GuardV8HelpFragmentTest {

    /**
     * Gives the fragment an activity whose content is a FrameLayout with the fragment_container
     * id, so a view with that id exists to hold it.
     */
    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        return activity;
    }

    @Test
    public void rulesForStreamerAndViewer() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("guard-help-" + System.nanoTime());
        GameBusinessApis apis = GameBusinessApis.register(server);
        apis.putDescription("GuardBroad", Arrays.asList("守护规则", "主播收益"));
        apis.putDescription("GuardUser", Collections.emptyList());

        FragmentActivity broad = host();
        GuardV8HelpFragment.Companion.show(broad.getSupportFragmentManager(), true);
        TextView content = waitForView(broad, R.id.tv_content);
        // The text arrives after a backend call, so the test waits until it is non-empty before
        // comparing.
        waitFor(() -> content.getText().length() > 0);
        // Every line ends with a newline, the last one included.
        assertEquals("守护规则\n主播收益\n", content.getText().toString());
        assertEquals(View.GONE, broad.findViewById(R.id.tv_empty).getVisibility());

        // the viewer's text is another business; none entered shows the empty view
        FragmentActivity user = host();
        GuardV8HelpFragment.Companion.show(user.getSupportFragmentManager(), false);
        View empty = waitForView(user, R.id.tv_empty);
        // The wait covers both views, because the empty view showing alone does not prove the
        // content was hidden.
        waitFor(() -> empty.getVisibility() == View.VISIBLE && user.findViewById(R.id.tv_content).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.tv_content).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T waitForView(FragmentActivity activity, int id) throws InterruptedException {
        // The fragment's views exist only once its transaction has run, so this polls for the
        // view, asserts that it is there and casts it to the caller's type without a check.
        waitFor(() -> activity.findViewById(id) != null);
        assertTrue(activity.findViewById(id) != null);
        return (T) activity.findViewById(id);
    }
}
