/*
 * Drives ManagerPresenter through a recording fake page, with the test backend logged in as a
 * legion's owner. The first test seeds one member and one applicant and checks the three events of
 * the first load. It then checks that agreeApplication shows the members again with the applicant
 * added, and that loadPendingCount on a member reports that member removed and drops them from
 * memberOf. The second test points the owner at a legion the backend lacks: the first load
 * finishes the page, while a refresh that meets the same missing legion leaves the page unchanged.
 */
package com.galnotec.social.legion.view.manager;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.model.LegionOperateModel;
import com.galnotec.social.legion.model.LegionUserBaseBean;
import com.galnotec.social.legion.model.LegionUserBean;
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

/** Legion management: the owner's page loads the legion, pending applications and members. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ManagerPresenterTest {

    private BackendServer server;
    private ScreensSocialApis legions;
    private String run;

    /**
     * Each call becomes a short string in events; ids are listed in order, so member order is
     * checked too.
     */
    static class Page implements IManagerView {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> events = new ArrayList<>();

        Page() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        public Lifecycle getLifecycle() { return lifecycle; }
        public void showLegionInfo(LegionInfoBean info) { events.add("legion " + info.getName()); }
        /**
         * applyList is raw-typed, so each entry is cast to LegionUserBaseBean to read its id.
         */
        public void showApplyList(List applyList) {
            List<Long> ids = new ArrayList<>();
            for (Object o : applyList) ids.add(((LegionUserBaseBean) o).getUserId());
            events.add("apply " + ids);
        }
        public void showManagers(List<LegionUserBean> managers) {
            List<Long> ids = new ArrayList<>();
            for (LegionUserBean m : managers) ids.add(m.getUserId());
            events.add("members " + ids);
        }
        public void removeMember(long userId) { events.add("removed " + userId); }
        public void finishDelayed() { events.add("finish"); }
    }

    @Before
    public void setUp() throws Exception {
        run = String.valueOf(System.nanoTime());
        server = RoomTestBackend.loggedIn("manager-" + run);
        legions = ScreensSocialApis.register(server);
    }

    /**
     * Logs in as a new device, applies to the legion and returns the applicant's id; the session
     * stays on that device until the caller logs back in.
     */
    private long applies(String name, long legionId) throws Exception {
        RoomTestBackend.loggedIn(name + run);
        new LegionOperateModel().applyLegion(legionId).blockingFirst();
        return server.store().userFor("alone:" + name + run).userId;
    }

    @Test
    public void showsTheLegionThenAgreesAndRemovesMembers() throws Exception {
        Store.User owner = server.store().userFor("alone:manager-" + run);
        ScreensSocialApis.Legion legion = legions.addLegion(owner.userId, "先锋");
        // A plain member besides the owner, added on both sides of the membership.
        long member = server.store().newUser().userId;
        legion.members.add(member);
        legions.memberOf.put(member, legion.legionId);
        long ann = applies("ann-", legion.legionId);
        // Back to the owner, since applies left ann logged in.
        RoomTestBackend.loggedIn("manager-" + run);

        Page page = new Page();
        ManagerPresenter presenter = new ManagerPresenter(page);
        presenter.onViewCreate();
        // Waits for at least three events: legion info, applications and members.
        waitFor(() -> page.events.size() >= 3);
        // the head (role 1) is not among the members the owner manages
        assertEquals("[legion 先锋, apply [" + ann + "], members [" + member + "]]", page.events.toString());

        page.events.clear();
        // A detached row is passed in; only the page's events are checked.
        presenter.agreeApplication(new LegionJoinItemView(RuntimeEnvironment.getApplication()), ann);
        waitFor(() -> !page.events.isEmpty());
        // After agreeing, members are shown again with ann after the existing member.
        assertEquals("[members [" + member + ", " + ann + "]]", page.events.toString());

        page.events.clear();
        // Called with a member's id, this produces a removal event and takes the member out of
        // memberOf.
        presenter.loadPendingCount(member);
        waitFor(() -> !page.events.isEmpty());
        assertEquals("[removed " + member + "]", page.events.toString());
        assertFalse(legions.memberOf.containsKey(member));
    }

    @Test
    public void aLegionGoneOnTheFirstLoadClosesButARefreshKeepsThePage() throws Exception {
        // the user's legion is no longer on the server (a user in none gets legionId 0 instead)
        legions.memberOf.put(server.store().userFor("alone:manager-" + run).userId, 1L);
        Page page = new Page();
        ManagerPresenter presenter = new ManagerPresenter(page);
        presenter.onViewCreate();
        waitFor(() -> !page.events.isEmpty());
        assertEquals("[finish]", page.events.toString());

        page.events.clear();
        // Before requestRefresh, refreshIfRequested produces no event, as the empty list at the
        // end shows.
        presenter.refreshIfRequested();
        presenter.requestRefresh();
        // After requestRefresh the refresh runs and meets the same missing legion, but unlike the
        // first load it adds no finish.
        presenter.refreshIfRequested();
        // Half a second of wall time gives the refresh request time to go out before the wire is
        // drained.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        TestApp.waitForTheWire(); // the refresh's refusal is answered and handled
        // Runs any main-looper callbacks the answer posted, so any event is recorded before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // No finish and no other event: the failed refresh leaves the page as it was.
        assertEquals("[]", page.events.toString());
    }
}
