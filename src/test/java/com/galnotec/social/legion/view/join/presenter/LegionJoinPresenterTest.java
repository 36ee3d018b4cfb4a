/*
 * Drives LegionJoinPresenter through a recording fake view, with the test backend logged in as a
 * legion owner. Applicants are made by logging in as other devices and calling applyLegion, and
 * the owner's login is restored before the presenter loads. The first test checks the order of the
 * first page, and that agree and refuse each mark the row and update membership. The second checks
 * three things: agreeing to someone already in another legion is marked on the row, load-more
 * after the last page only repeats noMore, and a refused page shows failure and leaves pageIndex
 * unchanged.
 */
package com.galnotec.social.legion.view.join.presenter;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.social.legion.model.LegionOperateModel;
import com.galnotec.social.legion.model.LegionUserBaseBean;
import com.galnotec.social.legion.view.join.view.ILegionJoinActivity;
import com.galnotec.social.legion.view.join.view.LegionJoinItemView;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
import com.galnotec.live.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Join applications: the legion owner pages through applicants and lets them in or turns them away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LegionJoinPresenterTest {

    private BackendServer server;
    private ScreensSocialApis legions;
    private String run;

    /** The join screen as the presenter sees it. */
    static class Screen implements ILegionJoinActivity {
        /**
         * The presenter reads the view's lifecycle from here.
         */
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> events = new ArrayList<>();
        final List<LegionUserBaseBean> users = new ArrayList<>();

        Screen() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        public Lifecycle getLifecycle() { return lifecycle; }
        public void showNoMore() { events.add("noMore"); }
        public void showLoadFailed() { events.add("failed"); }
        /**
         * A first page replaces whatever users were shown.
         */
        public void showFirstPage(List<LegionUserBaseBean> page) { events.add("first"); users.clear(); users.addAll(page); }
        /**
         * Later pages add to the shown users.
         */
        public void appendPage(List<LegionUserBaseBean> page) { events.add("append"); users.addAll(page); }
        public void hideLoading() { events.add("hide"); }
    }

    @Before
    public void setUp() throws Exception {
        run = String.valueOf(System.nanoTime());
        server = RoomTestBackend.loggedIn("legion-owner-" + run);
        legions = ScreensSocialApis.register(server);
    }

    /** Logs in as a new device and sends the app's join request for the legion. */
    private Store.User applies(String name, long legionId) throws Exception {
        // Logging in switches the session to this device, so callers log back in as the owner
        // afterwards; the device's backend user is returned.
        RoomTestBackend.loggedIn(name + run);
        new LegionOperateModel().applyLegion(legionId).blockingFirst();
        return server.store().userFor("alone:" + name + run);
    }

    /**
     * Returns the row's visible status text: the first visible TextView among its direct children,
     * other than the refuse button, whose text starts with "已". Returns "" while the row shows no
     * status.
     */
    private static String state(LegionJoinItemView row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View v = row.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE && v != row.getBtnRefuse()) {
                String text = ((TextView) v).getText().toString();
                if (text.startsWith("已")) return text;
            }
        }
        return "";
    }

    @Test
    public void ownerSeesApplicantsAndAgreesOrRefuses() throws Exception {
        Store.User owner = server.store().userFor("alone:legion-owner-" + run);
        long legionId = legions.addLegion(owner.userId, "铁军").legionId;
        Store.User ann = applies("ann-", legionId);
        Store.User bob = applies("bob-", legionId);
        // Back to the owner, since applies left the last applicant logged in.
        RoomTestBackend.loggedIn("legion-owner-" + run);

        Screen screen = new Screen();
        LegionJoinPresenter presenter = new LegionJoinPresenter(screen);
        presenter.onViewCreate();
        waitFor(() -> screen.events.contains("noMore"));
        // One page holds both applicants, so loading ends with noMore right after the first page.
        assertEquals("[first, noMore]", screen.events.toString());
        // Applicants come back in the order they applied: ann first, then bob.
        assertEquals(ann.userId, screen.users.get(0).getUserId());
        assertEquals(bob.userId, screen.users.get(1).getUserId());

        LegionJoinItemView annRow = new LegionJoinItemView(RuntimeEnvironment.getApplication());
        LegionJoinItemView bobRow = new LegionJoinItemView(RuntimeEnvironment.getApplication());
        // Both calls are made before waiting, so their answers may arrive in either order.
        presenter.agree(ann.userId, annRow);
        presenter.refuse(bob.userId, bobRow);
        waitFor(() -> !state(annRow).isEmpty() && !state(bobRow).isEmpty());

        assertEquals("已同意", state(annRow));
        assertEquals("已拒绝", state(bobRow));
        // Agreeing made ann a member, and applicants is empty because both applications were
        // answered.
        assertEquals(Long.valueOf(legionId), legions.memberOf.get(ann.userId));
        assertTrue(legions.legions.get(legionId).applicants.isEmpty());
    }

    @Test
    public void anApplicantWhoJoinedElsewhereIsMarkedAndAFailedPageStepsBack() throws Exception {
        Store.User owner = server.store().userFor("alone:legion-owner-" + run);
        long legionId = legions.addLegion(owner.userId, "甲").legionId;
        Store.User cat = applies("cat-", legionId);
        // another legion lets the applicant in first
        long otherId = legions.addLegion(server.store().newUser().userId, "乙").legionId;
        // Membership is set on both sides, as a real join would leave it.
        legions.legions.get(otherId).members.add(cat.userId);
        legions.memberOf.put(cat.userId, otherId);
        // Back to the owner after cat's login.
        RoomTestBackend.loggedIn("legion-owner-" + run);

        Screen screen = new Screen();
        LegionJoinPresenter presenter = new LegionJoinPresenter(screen);
        presenter.onViewCreate();
        waitFor(() -> screen.events.contains("noMore"));
        LegionJoinItemView row = new LegionJoinItemView(RuntimeEnvironment.getApplication());
        presenter.agree(cat.userId, row);
        waitFor(() -> !state(row).isEmpty());
        assertEquals("已加入其他军团", state(row));
        // cat stays in the other legion; agreeing did not move them.
        assertEquals(Long.valueOf(otherId), legions.memberOf.get(cat.userId));

        // load-more past the last page asks nothing; a page the server refuses shows the failure
        screen.events.clear();
        // After noMore the presenter sends nothing and only repeats noMore.
        presenter.loadMore();
        assertEquals("[noMore]", screen.events.toString());
        // A user who owns no legion is logged in, so the next page request is refused.
        RoomTestBackend.loggedIn("not-an-owner-" + run);
        // pageIndex is set as though two pages were loaded, and page 3 is then asked for.
        presenter.pageIndex = 2;
        presenter.loadPage(3);
        waitFor(() -> screen.events.contains("failed"));
        // The refused page produces noMore, hide and failed, in that order.
        assertEquals("[noMore, hide, failed]", screen.events.toString());
        // A failed page does not advance pageIndex.
        assertEquals(2, presenter.pageIndex);
    }
}
