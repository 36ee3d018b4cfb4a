/*
 * Sets up the reply header with a comment holding an @-mention, a thumbnail URL, an unfollowed
 * state and a follow listener, and records every callback in one list. Clicking the mention span
 * reports its user id to the click callback. Tapping follow calls the listener's follow method,
 * and setting the followed state hides the button.
 */
package com.rensano.dynamic.bundle.view;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.info.CallUerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reply page header: the main comment with its @-link and photo; follow asks the screen, and once followed the button goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryReplyHeadViewTest {

    @Test
    public void showsTheCommentAndHandsFollowToTheScreen() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        StoryReplyHeadView head = new StoryReplyHeadView(controller.get());
        controller.get().setContentView(head);
        List<String> calls = new ArrayList<>();
        // The mention is for user 55, placed at 2 with length 3, so it covers the @ and the name;
        // that is why the span is looked up between 3 and 4.
        head.setComentContent("叫上@阿强", Collections.singletonList(new CallUerBean(55, 2, 3)), (v, uid) -> calls.add("user" + uid));
        head.setThumbnail("http://127.0.0.1/c.jpg?w=60&h=60");
        head.setFollowState(false);
        head.setFollowListener(new StoryReplyHeadView.FollowListener() {
            public void follow() { calls.add("follow"); }
            public void unfollow() { calls.add("unfollow"); }
        });

        TextView content = head.findViewById(R.id.tv_content);
        assertEquals("叫上@阿强", content.getText().toString());
        ((Spanned) content.getText()).getSpans(3, 4, ClickableSpan.class)[0].onClick(content);
        assertEquals(View.VISIBLE, head.findViewById(R.id.pgr_thumbnail).getVisibility());
        TextView follow = head.findViewById(R.id.follow_anchor);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The mention click comes first, then follow; unfollow is never called because the state
        // was unfollowed.
        assertEquals("[user55, follow]", calls.toString());

        head.setFollowState(true);
        // Once the host is followed, the button is hidden rather than relabelled.
        assertEquals(View.GONE, follow.getVisibility());
        controller.pause().stop().destroy();
    }
}
