/*
 * Runs the plate-number screen on a phone-sized display against an in-process backend, with the
 * user's noble level set to 2 in the store. setUp starts CarNumberWearActivity through its
 * companion start method and finds MyCarNumberFragment in its container. It waits for the prompt
 * and ten pool entries, then checks the empty state and that the whole pool is laid out on screen.
 * pick and frameColour lay the window out before touching items, so taps and colours apply to the
 * views as drawn. Results are read both from the fragment's views and from the backend's plates
 * and plateHolders maps.
 */
package com.galnotec.live.wear;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.wear.fragment.MyCarNumberFragment;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Plate numbers: a noble picks a free number from the pool, wears it, and may replace it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class CarNumberWearActivityTest {

    /**
     * Direct access to the backend's plate records, used to check stored state and to change it
     * behind the screen's back.
     */
    private ScreensSocialApis apis;
    private long me;
    private MyCarNumberFragment fragment;

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        BackendServer server = RoomTestBackend.loggedIn("plates-" + System.nanoTime());
        apis = ScreensSocialApis.register(server);
        me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // Set in the store before the activity starts, so the screen's first load already sees the
        // level.
        server.store().user(me).nobleLevel = 2;
        CarNumberWearActivity.Companion.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CarNumberWearActivity activity = Robolectric.buildActivity(CarNumberWearActivity.class, started).setup().get();
        fragment = (MyCarNumberFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // the button reads 确认 before the user's plates load; the prompt shows once they have
        waitFor(() -> "开通/续费子爵及以上贵族可选择一次车牌哦~".contentEquals(fragment.promptView.getText()) && fragment.adapter.getData().size() == 10);
        assertEquals("确认", fragment.confirmView.getText().toString());
        // no plate yet: the page says so, and the whole pool shows above the button
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        assertTrue(PhoneScreen.onScreen(fragment.emptyView));
        assertEquals("你还没有车牌", fragment.emptyView.getText().toString());
        assertTrue(PhoneScreen.onScreen(fragment.carNumberPoolView.findViewHolderForAdapterPosition(9).itemView));
    }

    /** Taps the number at the pool position, as the user does. */
    private void pick(int position) {
        // Lays out before the tap so the item's view holder exists, and lays out again after it so
        // the selection change is drawn before anything reads it.
        PhoneScreen.layOut(fragment.getActivity().getWindow().getDecorView());
        View number = frame(position);
        assertTrue(PhoneScreen.onScreen(number));
        number.performClick();
        PhoneScreen.layOut(fragment.getActivity().getWindow().getDecorView());
    }

    private View frame(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers lay the window out first.
        return fragment.carNumberPoolView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wear_Selected);
    }

    /** The colour of a number's frame as it shows round the number's image. */
    private int frameColour(int position) {
        View frame = frame(position);
        // The image must be narrower than the frame for the frame's background to show round it.
        // getCurrent picks the drawable for the frame's present state, and its colour is the one
        // compared.
        assertTrue(frame.findViewById(R.id.carNumberImg).getWidth() < frame.getWidth());
        return ((android.graphics.drawable.GradientDrawable) frame.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void picksAFreeNumberAndWearsIt() throws Exception {
        // The pool starts at 10001, so picking position 1 takes 10002. That is why the banner then
        // shows 10002 and pool position 1 moves on to 10003.
        assertEquals(10001, fragment.adapter.getData().get(0).getLicenseId());
        pick(1);
        assertTrue(frameColour(1) != frameColour(0)); // the picked number stands out
        fragment.confirmView.performClick();
        waitFor(() -> fragment.bannerView.adapter != null && fragment.adapter.getData().get(1).getLicenseId() == 10003);
        assertEquals("选择成功", lastToast());
        assertEquals("替换", fragment.confirmView.getText().toString());
        assertEquals(10002, fragment.bannerView.getData().get(0).getLicenseId());
        assertEquals(View.VISIBLE, fragment.bannerView.getVisibility());
        assertEquals(10003, fragment.adapter.getData().get(1).getLicenseId()); // the pool skips the taken number

        // Calls the banner's listener directly to wear 10002; statas becoming true on screen and 1
        // in the backend confirm it.
        fragment.bannerView.itemClickListener.onItemClick(fragment.bannerView, false, 10002);
        waitFor(() -> fragment.bannerView.getData().get(0).getStatas());
        assertEquals("佩戴成功", lastToast());
        assertEquals(1, apis.plates.get(me).get("statas"));
    }

    @Test
    public void replacingAsksFirstAndATakenNumberReloadsThePool() throws Exception {
        // Picks 10001 at position 0; once it is taken, the reloaded pool starts at 10002.
        pick(0);
        fragment.confirmView.performClick();
        waitFor(() -> "替换".contentEquals(fragment.confirmView.getText()) && fragment.adapter.getData().get(0).getLicenseId() == 10002);
        assertEquals(10002, fragment.adapter.getData().get(0).getLicenseId());

        // Changes only the backend, so the pool the screen holds still offers 10002.
        apis.plateHolders.put(10002L, me + 1); // someone else took it meanwhile
        pick(0); // the pool now starts at 10002, taken after it loaded
        fragment.confirmView.performClick();
        // The refusal makes the screen reload its pool, which now starts at 10003.
        waitFor(() -> fragment.adapter.getData().get(0).getLicenseId() == 10003 && "该车牌已被选走，请重新选择".equals(lastToast()));
        assertEquals("该车牌已被选走，请重新选择", lastToast());

        pick(0);
        fragment.confirmView.performClick();
        // rooms that earlier tests left open may show dialogs of their own
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.galnotec.live.dialog.ConfirmDialog && d.isShowing()));
        // Clicks the confirm button of the first showing ConfirmDialog, skipping any other dialogs
        // that are open.
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof com.galnotec.live.dialog.ConfirmDialog && d.isShowing())
                .map(d -> (com.galnotec.live.dialog.ConfirmDialog) d).findFirst().get().sureView.performClick();
        waitFor(() -> Long.valueOf(10003).equals(apis.plates.get(me).get("licenseId")));
        assertEquals(10003L, apis.plates.get(me).get("licenseId"));
        // The replaced plate 10001 is no longer held by anyone in the backend.
        assertTrue(!apis.plateHolders.containsKey(10001L));
    }
}
