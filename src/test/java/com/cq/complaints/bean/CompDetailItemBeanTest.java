/*
 * Builds detail entries directly with states 0, 3 and 8. It checks the item type each state maps
 * to, how the picture string is split, the prefixed text fields and whether the message button
 * shows.
 */
package com.cq.complaints.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** How the complaint detail screen lays out one conversation entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompDetailItemBeanTest {

    @Test
    public void entryKindAndButtonsFollowState() {
        // Empty pieces between and after the commas are dropped, leaving two picture names.
        CompDetailItemBean head = new CompDetailItemBean(0L, "hi", "a.png,,b.png,", 0, 13800000000L, "2024-01-02 10:00", "n", "a");
        assertEquals(1, head.getItemType());
        assertEquals(Arrays.asList("a.png", "b.png"), head.getCompPicture());
        assertEquals("问题发生时间: 2024-01-02 10:00", head.getHappenTime());
        assertEquals("本人手机号: 13800000000", head.getCompMobile());
        assertEquals("", head.getCompTime());
        assertTrue(head.isShowMsgBtn());

        // A finished complaint: no more messages, and its reply is prefixed.
        CompDetailItemBean done = new CompDetailItemBean(0L, "ok", "", 3, 0L, null, "", "");
        // State 3 maps to item type 2, against 1 for state 0 and 3 for state 8.
        assertEquals(2, done.getItemType());
        assertFalse(done.isShowMsgBtn());
        assertEquals("投诉已处理完成\nok", done.getCompContent().toString());
        // A null happen time and a zero mobile give empty strings rather than bare prefixes.
        assertEquals("", done.getHappenTime());
        assertEquals("", done.getCompMobile());
        assertEquals(3, new CompDetailItemBean(0L, "", "", 8, 0L, null, "", "").getItemType());
    }
}
