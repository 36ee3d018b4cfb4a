/*
 * Checks the analytics event a photo tap in StoryInfoHeadView sends. A site is saved against the
 * activity with storyDetailSiteSave, a photo story is shown, and its first image is clicked. The
 * one event that results is read from AppLog.events(), where each entry is the event name, a
 * space, then a JSON object. The test checks the detail index, story id, author id, live state and
 * saved site, then checks three StoryCreateType-to-location mappings.
 */
package com.rensano.dynamic.ann;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.AppLog;
import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.rensano.dynamic.bundle.detail.StoryInfoHeadView;
import com.rensano.dynamic.bundle.feed.FeedPointUitls;
import com.rensano.dynamic.bundle.feed.StoryCreateType;
import com.rensano.dynamic.bundle.view.PhotoGalleryRelayout;
import com.rensano.dynamic.module.info.StoryInfoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Analytics points: a photo tap on a story detail reports the detail click with the page the detail was opened from; feed types map to send locations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryHSAnnTest {

    /**
     * Depth-first search that returns the first PhotoGalleryRelayout in the tree, starting with
     * root itself, or null if there is none.
     */
    private static PhotoGalleryRelayout gallery(View root) {
        if (root instanceof PhotoGalleryRelayout) return (PhotoGalleryRelayout) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                PhotoGalleryRelayout g = gallery(((ViewGroup) root).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void aPhotoTapReportsTheDetailClickWithItsSite() throws Exception {
        AppSetup.routesAndAnalytics();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // The site is stored against this activity, and the event later reports it as TwitterSite.
        StoryHSAnn.storyDetailSiteSave(activity, "02-个人主页");
        StoryInfoHeadView head = new StoryInfoHeadView(activity);
        activity.setContentView(head);
        StoryInfoBean story = new StoryInfoBean();
        story.setStoryId("91");
        story.setUserId(321);
        // Type 2 makes the head render a photo card, as StoryInfoHeadViewTest shows, so a photo
        // gallery is present.
        story.setType(2);
        story.setContent("看图");
        story.setUrls(Arrays.asList("http://127.0.0.1/p.jpg?w=100&h=80"));
        head.setData(story);

        // gallery returns null if the head held no photo card, so the loop below would throw.
        PhotoGalleryRelayout photos = gallery(head);
        // The event count before the tap, so only events caused by the tap are counted.
        int before = AppLog.events().size();
        // Clicks only the first ImageView among the gallery's children; break ensures exactly one
        // tap.
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i) instanceof ImageView) {
                photos.getChildAt(i).performClick();
                break;
            }
        }
        List<String> events = AppLog.events();
        // One tap adds exactly one event.
        assertEquals(before + 1, events.size());
        String event = events.get(events.size() - 1);
        assertTrue(event, event.startsWith("TwitterDetailClick "));
        // The JSON payload starts right after the event name and its trailing space.
        JSONObject params = new JSONObject(event.substring("TwitterDetailClick ".length()));
        assertEquals("06-图片", params.getString("Detail_index"));
        assertEquals("91", params.getString("TwitterId"));
        // The story's user id is reported as broadId.
        assertEquals(321, params.getLong("broadId"));
        // The story carries no live information, and the event reports the not-live value.
        assertEquals("未开播", params.getString("live_state"));
        assertEquals("02-个人主页", params.getString("TwitterSite"));

        // HOT maps to location 1, ARCHIVES to 6 and TALK_DETAILS to 7.
        assertEquals(1, FeedPointUitls.getSendLocation(StoryCreateType.HOT));
        assertEquals(6, FeedPointUitls.getSendLocation(StoryCreateType.ARCHIVES));
        assertEquals(7, FeedPointUitls.getSendLocation(StoryCreateType.TALK_DETAILS));
        controller.pause().stop().destroy();
    }
}
