package com.cq.complaints.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How one row of the complaint list shows its progress and when it offers the rating. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompItemBeanTest {

    @Test
    public void rowFollowsComplaintState() {
        CompItemBean item = new CompItemBean(7L, "c", 0L, 0, 0L);
        assertEquals("投诉进度: 待平台处理", item.getCompState());
        assertEquals("", item.getCompTime());
        assertEquals("", item.getCompOptTime());
        assertFalse(item.isShowCommentBtn());

        item.changeState(2);
        assertEquals("投诉进度: 平台已回复", item.getCompState());
        assertTrue(item.getCompOptTime().startsWith("回复时间: "));

        // Finished and not rated yet: the rating button shows; once rated (7) it is gone.
        item.changeState(3);
        assertEquals("投诉进度: 投诉已处理完成", item.getCompState());
        assertTrue(item.getCompOptTime().startsWith("完成时间: "));
        assertTrue(item.isShowCommentBtn());
        item.changeState(7);
        assertFalse(item.isShowCommentBtn());
    }
}
