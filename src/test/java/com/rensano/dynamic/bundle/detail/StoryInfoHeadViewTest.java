/*
 * Builds a photo story in StoryInfoHeadView and checks what the card shows. The topic is prepended
 * to the text in one TextView, there is one ImageView per URL in the gallery, the comment title
 * shows the count, and after setLaudAndAnsNumber exactly one visible like count appears. The
 * helpers below walk the view tree so the assertions do not depend on child positions.
 */
package com.rensano.dynamic.bundle.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;
import com.rensano.dynamic.bundle.view.PhotoGalleryRelayout;
import com.rensano.dynamic.module.info.StoryInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Story detail cards: a photo story shows its topic and text, one tile per photo, its counts and the comment title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryInfoHeadViewTest {

    /**
     * Depth-first walk that adds root and every descendant of the given type to into, in tree
     * order, and returns into so calls can be chained.
     */
    private static <T extends View> List<T> all(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, into);
        }
        return into;
    }

    /**
     * The texts of all TextViews in tree order.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView t : all(root, TextView.class, new ArrayList<>())) texts.add(t.getText().toString());
        return texts;
    }

    /** The like counts of the action bars on show (the text card's own bar is hidden in a photo card). */
    private static List<String> shownLikes(View root) {
        List<String> likes = new ArrayList<>();
        for (TextView t : all(root, TextView.class, new ArrayList<>())) {
            // isShown is true only when the view and every ancestor are visible and attached, so
            // the text card's hidden bar is skipped.
            if (t.getId() == R.id.text_thumbsnum && t.isShown()) likes.add(t.getText().toString());
        }
        return likes;
    }

    @Test
    public void aPhotoStoryShowsTextPhotosCountsAndCommentTitle() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        StoryInfoHeadView head = new StoryInfoHeadView(controller.get());
        controller.get().setContentView(head);
        StoryInfoBean story = new StoryInfoBean();
        story.setStoryId("88");
        story.setUserId(12345);
        // Type 2 makes the head's first child a StoryInfoPhotoView.
        story.setType(2);
        story.setContent("海边的日落");
        story.setTalkContent("#旅行#");
        // The topic text is shown as a prefix of the content, giving "#旅行#海边的日落".
        story.setTaklId(7);
        // Two photo URLs should yield exactly two ImageViews in the gallery.
        story.setUrls(Arrays.asList("http://127.0.0.1/a.jpg?w=100&h=80", "http://127.0.0.1/b.jpg?w=100&h=80"));
        head.setData(story);
        // The comment count is shown as the title "评论(3)".
        head.setCommentCount(3);

        assertTrue(head.getChildAt(0) instanceof StoryInfoPhotoView);
        // The list of texts is the failure message, so a mismatch shows every text on the card.
        assertTrue(texts(head).toString(), texts(head).contains("#旅行#海边的日落"));
        PhotoGalleryRelayout gallery = all(head, PhotoGalleryRelayout.class, new ArrayList<>()).get(0);
        assertEquals(2, all(gallery, ImageView.class, new ArrayList<>()).size());
        assertTrue(texts(head).contains("评论(3)"));

        story.setLaudNumber(5);
        // The like count is applied through setLaudAndAnsNumber after setData, and only one
        // visible bar shows 5.
        head.setLaudAndAnsNumber(story);
        assertEquals("[5]", shownLikes(head).toString());
        controller.pause().stop().destroy();
    }
}
