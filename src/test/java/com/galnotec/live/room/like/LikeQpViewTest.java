/*
 * Opens a watched room, lays its window out at screen width by 1280 pixels, and records every icon
 * the like float view adds. A RoomGiveLikeSuc message with id 2 and number 1 should add exactly
 * one icon built from click_praise_3. The view should then be empty again once that icon's flight
 * ends.
 */
package com.galnotec.live.room.like;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Others' likes: a RoomGiveLikeSuc in the room sends its like icon flying up over the room, then it leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LikeQpViewTest {

    @Test
    public void anotherViewersLikeFliesUp() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("likeqp");
        try {
            RoomScreens.waitFor(() -> room.findViewById(R.id.mLikeQpView) != null);
            // the icons fly along the view's height, so the room is laid out
            View root = room.getWindow().getDecorView();
            int width = room.getResources().getDisplayMetrics().widthPixels;
            // EXACTLY specs force the size whatever the content asks for; 1280 is the height given
            // to the room.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, 1280);
            ViewGroup likes = room.findViewById(R.id.mLikeQpView);
            List<Integer> shown = new ArrayList<>();
            // Icons are recorded as they are added, because they are removed again when their
            // flight ends and would not be found afterwards.
            likes.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // getCreatedFromResId gives the drawable resource the icon was built from. The
                    // cast assumes every child is an ImageView.
                    shown.add(shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId());
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            room.sendMessage("RoomGiveLikeSuc", "{\"id\":2,\"number\":1}");
            RoomScreens.waitFor(() -> !shown.isEmpty() && likes.getChildCount() == 0);
            // The list holds exactly one icon, so the message spawned one flight.
            assertEquals(List.of(R.drawable.click_praise_3), shown);
            assertEquals(0, likes.getChildCount());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
