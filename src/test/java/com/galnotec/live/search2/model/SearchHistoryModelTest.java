/*
 * Exercises SearchHistoryModel as a singleton whose state persists. clearInstance drops the
 * in-memory instance, so the next getInstance reloads from storage as an app restart would. The
 * first test covers adding, deduplication, the five-entry cap, removal and clearing. The second
 * seeds the old "search_history_key" preference and checks that it is moved over once.
 */
package com.galnotec.live.search2.model;

import static org.junit.Assert.assertEquals;

import com.android.frame.utils.VLSharedPreferences;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Search history: the last 5 keywords, newest first, kept across runs and moved over from the old store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SearchHistoryModelTest {

    @Test
    public void keepsFiveUniqueKeywordsNewestFirstAcrossRestarts() {
        SearchHistoryModel.clearInstance();
        SearchHistoryModel model = SearchHistoryModel.getInstance();
        // The empty keyword is ignored and the repeated "c" moves to the front; after "f" the list
        // is f, c, e, d, b, and "a" has dropped off.
        for (String k : new String[]{"a", "b", "c", "d", "e", "", "c", "f"}) {
            model.addKeyword(k);
        }
        assertEquals(Arrays.asList("f", "c", "e", "d", "b"), model.getHistory());
        model.removeKeyword("e");

        SearchHistoryModel.clearInstance();
        // The removal survives the reload.
        assertEquals(Arrays.asList("f", "c", "d", "b"), SearchHistoryModel.getInstance().getHistory());
        SearchHistoryModel.getInstance().clearHistory();
        SearchHistoryModel.clearInstance();
        assertEquals(Arrays.asList(), SearchHistoryModel.getInstance().getHistory());
    }

    @Test
    public void oldStoreIsMovedOverOnce() {
        VLSharedPreferences.putString("search_history_key", "[\"old1\",\"old2\"]");
        SearchHistoryModel.clearInstance();
        assertEquals(Arrays.asList("old1", "old2"), SearchHistoryModel.getInstance().getHistory());
        // The old key is emptied after the move, so it is not imported again.
        assertEquals("", VLSharedPreferences.getString("search_history_key", ""));

        SearchHistoryModel.getInstance().addKeyword("new");
        SearchHistoryModel.clearInstance();
        // New keywords go in front of the moved ones, and the old store is not read again.
        assertEquals(Arrays.asList("new", "old1", "old2"), SearchHistoryModel.getInstance().getHistory());
    }
}
