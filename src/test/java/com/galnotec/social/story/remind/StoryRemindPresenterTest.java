/*
 * Tests the mention picker's presenter with a recording fake view in place of the screen. The
 * presenter loads followed users from the test backend page by page. Each view callback leaves a
 * string event, and the test compares those event lists. An empty first load comes back as a last
 * page of size zero. After 25 follows, a refresh followed by a load-more yields pages of 20 and
 * then 5.
 */
package com.galnotec.social.story.remind;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.rensano.dynamic.module.info.RemindBean;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Mention picker: the followed users come in pages of 20, the last page marked as such. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryRemindPresenterTest {

    /**
     * The view is held in RESUMED state so the presenter treats it as live. Every callback appends
     * an event, and the relation pages also collect the people they carry.
     */
    static class Screen implements StoryRemindView {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> events = new ArrayList<>();
        final List<RemindBean> people = new ArrayList<>();

        Screen() { lifecycle.setCurrentState(Lifecycle.State.RESUMED); }

        @NonNull
        public Lifecycle getLifecycle() { return lifecycle; }
        public void showEmpty() { events.add("empty"); }
        /**
         * Events read as kind, then size, then flag; a first page of 20 becomes "page20true".
         */
        public void showRelationPage(ArrayList<RemindBean> data, boolean first) { events.add("page" + data.size() + first); people.addAll(data); }
        public void showRelationLastPage(ArrayList<RemindBean> data, boolean unique) { events.add("last" + data.size() + unique); people.addAll(data); }
        public void showRelationError() { events.add("error"); }
        public void showSearchPage(ArrayList<RemindBean> data, boolean first) { events.add("search"); }
        public void showSearchResults(ArrayList<RemindBean> data) { events.add("results"); }
    }

    @Test
    public void pagesThroughFollowedUsersThenRefreshesFromTheStart() throws Exception {
        String device = "remind-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        Store.User me = server.store().userFor("alone:" + device);
        // Clears the cached user and fetches it again so the presenter reads this test's signed-in
        // user.
        UserModel.INSTANCE.setCachedUser(null);
        UserModel.fetchUserInfo().blockingFirst();

        Screen screen = new Screen();
        StoryRemindPresenter presenter = new StoryRemindPresenter();
        presenter.onAttach(screen);
        presenter.loadRelations();
        waitFor(() -> !screen.events.isEmpty());
        // With nobody followed, the first load is one last page of zero, flagged true.
        assertEquals("[last0true]", screen.events.toString());

        Store.User first = null;
        // Follows 25 new users, which is enough for one full page of 20 and a last page of 5.
        for (int i = 0; i < 25; i++) {
            Store.User u = server.store().newUser();
            if (first == null) first = u;
            me.following.add(u.userId);
        }
        screen.events.clear();
        // The refresh starts over from the first page instead of going on from the earlier empty
        // load.
        presenter.refreshRelations();
        waitFor(() -> !screen.events.isEmpty());
        presenter.loadMoreRelations();
        // Load-more only runs after the refresh answered, so the two pages come in order.
        waitFor(() -> screen.events.size() == 2);
        assertEquals("[page20true, last5false]", screen.events.toString());
        // The first user followed is the first person listed, with id and nickname mapped into the
        // RemindBean.
        assertEquals(String.valueOf(first.userId), screen.people.get(0).getUserID());
        assertEquals(first.nickName, screen.people.get(0).getName());
    }
}
