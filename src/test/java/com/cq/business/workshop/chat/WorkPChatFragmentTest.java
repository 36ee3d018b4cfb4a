/*
 * Drives the chat-frame tab against a logged-in backend seeded with two frames for the current
 * user. It clicks wear buttons in the grid and then the header's button. After each click it polls
 * with waitFor until the labels, the header name or the empty text catch up with the server's
 * answer. The helpers force a fixed-size measure and layout of the RecyclerView before each read
 * so that its cells are bound. The steps must run in order, since each check depends on which
 * frame the previous click left worn.
 */
package com.cq.business.workshop.chat;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.workshop.R;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chat frames tab: wearing a frame shows it on top; wearing another replaces it; the top button takes it off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class WorkPChatFragmentTest {

    /**
     * Lays the grid out at 720 by 1280 px first, because a RecyclerView only attaches bound
     * children during layout; returns null while the cell at that child index is not there yet.
     */
    private static TextView button(RecyclerView grid, int index) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        View cell = grid.getChildAt(index);
        return cell == null ? null : cell.findViewById(R.id.mWearingTv);
    }

    /**
     * Gives an empty string for a missing cell or button so waitFor predicates keep polling
     * instead of failing on null.
     */
    private static String label(RecyclerView grid, int index) {
        TextView b = button(grid, index);
        return b == null ? "" : b.getText().toString();
    }

    /** Each text of a cell shows whole on the phone screen: the name, the expiry and the wear button's word. */
    private static void cellReads(FragmentActivity activity, View cell) {
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        for (int id : new int[]{R.id.tv_medal_name, R.id.tv_time, R.id.mWearingTv}) {
            TextView t = cell.findViewById(id);
            // The text fits when its drawn width is no more than the view's width minus its total
            // left and right padding; the text itself is the failure message.
            assertTrue(t.getText() + "", PhoneScreen.onScreen(t) && t.getPaint().measureText(t.getText().toString()) <= t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight());
        }
    }

    @Test
    public void oneFrameIsWornAtATime() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("chat-frame-" + System.nanoTime());
        long me = FUser.INSTANCE.getUserId();
        GameBusinessApis frames = GameBusinessApis.register(server);
        frames.putChatFrame(me, 71, "星空", 5);
        frames.putChatFrame(me, 72, "海浪", 2);
        WorkPChatFragment tab = new WorkPChatFragment();
        FragmentActivity activity = AppSetup.hostFragment(tab);
        RecyclerView grid = activity.findViewById(R.id.mRv);
        TextView name = activity.findViewById(R.id.mChatNameTv);
        // Polling on cell 1 rather than cell 0 makes sure both cells are bound with the not-worn
        // label before the first checks.
        waitFor(() -> label(grid, 1).equals("佩戴聊天框"));
        cellReads(activity, grid.getChildAt(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mChatEmptyTv).getVisibility());

        // Wearing frame 71 puts its name in the header, and the 5 given to putChatFrame comes back
        // as the days of validity.
        button(grid, 0).performClick();
        waitFor(() -> name.getText().toString().equals("星空"));
        assertEquals("有效期: 5天", ((TextView) activity.findViewById(R.id.mChatTimeTv)).getText().toString());
        waitFor(() -> label(grid, 0).equals("取消佩戴"));

        // Wearing frame 72 takes 71 off: cell 0 goes back to the wear label and only cell 1 offers
        // taking off.
        button(grid, 1).performClick();
        waitFor(() -> name.getText().toString().equals("海浪"));
        waitFor(() -> label(grid, 0).equals("佩戴聊天框"));
        assertEquals("取消佩戴", label(grid, 1));

        // the top button takes the worn frame off
        ViewGroup header = (ViewGroup) name.getParent();
        View top = null;
        // The header button shares the id mWearingTv with every cell's button, so only direct
        // children of the name's parent are searched; activity.findViewById could return a cell's
        // button instead.
        for (int k = 0; k < header.getChildCount(); k++) if (header.getChildAt(k).getId() == R.id.mWearingTv) top = header.getChildAt(k);
        top.performClick();
        waitFor(() -> activity.findViewById(R.id.mChatEmptyTv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, name.getVisibility());
        waitFor(() -> label(grid, 1).equals("佩戴聊天框"));
        assertEquals("佩戴聊天框", label(grid, 1));
    }
}
