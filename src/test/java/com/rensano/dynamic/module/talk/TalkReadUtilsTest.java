/*
 * Checks TalkReadUtils' static report queue: clearReort empties it, and both addReadCount and
 * addReport add to one entry per story id.
 */
package com.rensano.dynamic.module.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rensano.dynamic.bundle.talk.bean.TalkReportBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Story views wait in one queue entry per story until a report clears them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkReadUtilsTest {

    @Test
    public void queuesOneEntryPerStoryUntilCleared() {
        // The queue is static, so the test empties it first.
        TalkReadUtils.clearReort();
        TalkReadUtils.addReadCount("s1");
        TalkReadUtils.addReport("s1");
        TalkReadUtils.addReport("s2");

        List<TalkReportBean> pending = TalkReadUtils.getReportData();
        assertEquals(2, pending.size());
        for (TalkReportBean bean : pending) {
            // s1 was added twice, once by each method, and holds count 2; s2 holds 1.
            assertEquals(bean.getStoryId().equals("s1") ? 2 : 1, bean.getCount());
        }

        TalkReadUtils.clearReort();
        assertTrue(TalkReadUtils.getReportData().isEmpty());
        // The list read before clearing still has both entries, so getReportData hands back a
        // separate list.
        assertEquals(2, pending.size());
    }
}
