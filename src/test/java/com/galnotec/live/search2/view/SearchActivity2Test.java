/*
 * Drives the search screen end to end against the in-process test backend. It seeds 31 users whose
 * nicknames share a random keyword, searches once with an empty box and once with the keyword, and
 * then checks paging, following and navigation. The result fragment loads 30 rows first and the
 * 31st only after a load-more pull, so each waitFor and the assertion after it depend on that page
 * size. Following and opening both act on row 0, which the test ties to the first seeded user.
 */
package com.galnotec.live.search2.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.search.view.SearchResultItem;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Search: a keyword finds users page by page (30 a page); a row follows the user or opens the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SearchActivity2Test {

    @Test
    public void findsUsersPageByPageFollowsAndOpensTheirPage() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("searcher");
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // The nanoTime suffix keeps the keyword unique among tests that share one backend store,
        // so only the 31 users created here match. For example, a suffix of 4217 gives nicknames
        // 星4217-0 through 星4217-30.
        String keyword = "星" + System.nanoTime() % 100000;
        Store.User first = null;
        for (int i = 0; i < 31; i++) {
            Store.User u = server.store().newUser();
            u.nickName = keyword + "-" + i;
            // Only the user with suffix -0 is kept, and the later assertions expect it to be the
            // row at adapter position 0.
            if (first == null) first = u;
        }

        SearchActivity2.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchActivity2 activity = Robolectric.buildActivity(SearchActivity2.class, started).setup().get();
        // Searching before any text is typed must show the empty-input toast and must not start a
        // query.
        activity.onEditorAction(activity.searchEdit, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals("请输入搜索内容", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        activity.searchEdit.setText(keyword);
        activity.onEditorAction(activity.searchEdit, EditorInfo.IME_ACTION_SEARCH, null);
        SearchResultFragment results = activity.resultFragment;
        // With 31 matches and 30 a page, the first response fills exactly 30 rows.
        waitFor(() -> results.adapter.getData().size() == 30);
        assertEquals(30, results.adapter.getData().size());
        assertTrue(results.isVisible());
        assertTrue(results.refreshLayout.autoLoadMore()); // pulling up asks for page 2
        // The second page adds only the one remaining user, index 30, so the list grows to 31.
        waitFor(() -> results.adapter.getData().size() == 31);
        assertEquals(keyword + "-30", results.adapter.getData().get(30).getNickName());
        assertFalse(results.refreshLayout.autoLoadMore()); // no page 3

        // A manual measure and layout give the RecyclerView a size so that it binds view holders;
        // without this step findViewHolderForAdapterPosition has no holder to return.
        results.resultList.measure(0, 0);
        results.resultList.layout(0, 0, 480, 2000);
        android.view.View item = results.resultList.findViewHolderForAdapterPosition(0).itemView;
        SearchResultItem row = item.findViewById(R.id.result_item);
        // The follow label's click goes through the backend, so the test waits for two changes:
        // the server's following set must hold the user, and the row's isFollow must become 1.
        row.getIsFllowTv().performClick();
        long firstId = first.userId;
        waitFor(() -> server.store().user(me).following.contains(firstId));
        assertTrue(server.store().user(me).following.contains(firstId));
        waitFor(() -> results.adapter.getData().get(0).getIsFollow() == 1);
        assertEquals("关注成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        item.performClick();
        // Draining the main looper lets the row click's navigation reach the started-activity
        // queue.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.galnotec.live.user.userpage.view.UserPageActivity", page.getComponent().getClassName());
        // The user page receives the followed user's id under target_userId; 0 is the fallback
        // when the extra is absent.
        assertEquals(firstId, page.getLongExtra("target_userId", 0));
    }
}
