/*
 * Drives the medals tab for a logged-in user holding two medals. It waits for the grid to bind and
 * the first medal's picture to load, then checks the three header slots. Next it wears one medal,
 * tries a second and takes the first off through its slot. The refused second wear has no view
 * change to wait for, so the test waits on the server's record of wear calls and drains the main
 * looper before asserting that nothing changed.
 */
package com.cq.business.workshop.medal;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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

/** Medals tab: each medal shows its picture; a worn medal fills the first slot; without nobility the other slots stay locked and a second medal is refused; the slot takes it off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class WorkPMedalFragmentTest {

    /**
     * Returns the wear button's text for the cell at that child index after a fixed 720 by 1280 px
     * layout binds the cells. It returns an empty string while the cell is missing, so waitFor can
     * poll on it.
     */
    private static String button(RecyclerView grid, int index) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        View cell = grid.getChildAt(index);
        TextView wear = cell == null ? null : cell.findViewById(R.id.btn_wear);
        return wear == null ? "" : wear.getText().toString();
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each text of a cell shows whole on the phone screen: the name, the expiry and the wear button's word. */
    private static void cellReads(FragmentActivity activity, View cell) {
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        for (int id : new int[]{R.id.tv_medal_name, R.id.tv_time, R.id.btn_wear}) {
            TextView t = cell.findViewById(id);
            // Fails, with the text as the message, when the view is off screen or the text's drawn
            // width exceeds the view width less its total horizontal padding.
            assertTrue(t.getText() + "", PhoneScreen.onScreen(t) && t.getPaint().measureText(t.getText().toString()) <= t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight());
        }
    }

    @Test
    public void oneSlotWithoutNobility() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("medal-" + System.nanoTime());
        long me = FUser.INSTANCE.getUserId();
        GameBusinessApis medals = GameBusinessApis.register(server);
        // The 7 given for medal 61 comes back as its 7-day validity in slot 1 once it is worn.
        medals.putMedal(me, 61, "屠龙勇士", 7);
        medals.putMedal(me, 62, "寻宝达人", 3);
        FragmentActivity activity = AppSetup.hostFragment(new WorkPMedalFragment());
        RecyclerView grid = activity.findViewById(R.id.mRv);
        waitFor(() -> button(grid, 1).equals("佩戴勋章"));
        cellReads(activity, grid.getChildAt(0));
        // the medal shows its picture
        waitFor(() -> ((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.iv_medal)).getDrawable() != null);
        assertTrue(((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.iv_medal)).getDrawable() != null);
        PhoneScreen.show(activity, "medal-cell");
        // Before any wear, slot 1 shows its prompt and slots 2 and 3 show their rank requirement
        // text.
        assertEquals("选择勋章佩戴", text(activity, R.id.tv_medal_name_1));
        assertEquals("男爵以上权益", text(activity, R.id.tv_medal_name_2));
        assertEquals("侯爵以上权益", text(activity, R.id.tv_medal_name_3));

        grid.getChildAt(0).findViewById(R.id.btn_wear).performClick();
        waitFor(() -> button(grid, 0).equals("取消佩戴"));
        waitFor(() -> text(activity, R.id.tv_medal_name_1).equals("屠龙勇士"));
        assertEquals("有效期： 7天", text(activity, R.id.tv_medal_time_1));

        // the second medal finds no free slot
        grid.getChildAt(1).findViewById(R.id.btn_wear).performClick();
        // Counts the wear requests the server logged for this user, matching both the path and the
        // trailing user id; a count of 2 means the refused request for medal 62 went out after
        // medal 61's.
        waitFor(() -> server.store().calls().stream().filter(s -> s.contains("medal/user/wear") && s.endsWith(" user=" + me)).count() == 2);
        // The sleep and idle let the response be handled on the main thread, so the unchanged
        // label and the still-locked slot 2 are checked after it rather than before.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("佩戴勋章", button(grid, 1));
        assertEquals("男爵以上权益", text(activity, R.id.tv_medal_name_2));

        // Slot 1's own button takes the worn medal off, which brings back the prompt and cell 0's
        // wear label.
        activity.findViewById(R.id.btn_wear_1).performClick();
        waitFor(() -> text(activity, R.id.tv_medal_name_1).equals("选择勋章佩戴"));
        waitFor(() -> button(grid, 0).equals("佩戴勋章"));
        assertEquals("佩戴勋章", button(grid, 0));
    }
}
