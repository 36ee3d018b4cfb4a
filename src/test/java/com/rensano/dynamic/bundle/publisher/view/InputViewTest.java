/*
 * Drives the publish editor in a bare activity. Text and mentions go in through
 * insertSpannableString, and media go in through putImage and come out through clearMedia.
 * getPublishInfo is read back for the type, URLs, content and mention ranges that a request would
 * carry. A content-changed listener records each validity report the editor sends.
 */
package com.rensano.dynamic.bundle.publisher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galnotec.live.app.TestApp;
import com.rensano.dynamic.module.info.RemindBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The publish screen's editor: text plus one kind of media, as PublishInfo for the request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class InputViewTest {

    /**
     * Each test builds its own activity and editor, so no editor state carries over between tests.
     */
    private InputView newEditor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputView input = new InputView(activity);
        activity.setContentView(input);
        return input;
    }

    @Test
    public void collectsTextAndImagesForPublishing() {
        InputView input = newEditor();
        List<Boolean> valid = new ArrayList<>();
        input.setOnContentChangedListener(valid::add);

        input.insertSpannableString("my story");
        input.putImage(Arrays.asList(new IInputView.ImageInfo("/a.jpg"), new IInputView.ImageInfo("/b.jpg")));
        // With images the publish type is 2; after clearMedia it falls back to 1 with an empty URL
        // list.
        assertEquals(2, input.getPublishInfo().getType());
        assertEquals("[/a.jpg, /b.jpg]", input.getPublishInfo().getUrls().toString());
        assertEquals("my story", input.getPublishInfo().getContent());

        input.clearMedia();
        assertEquals(1, input.getPublishInfo().getType());
        assertTrue(input.getPublishInfo().getUrls().isEmpty());
        // The last validity report after clearing the media is true, because the text is still
        // there.
        assertTrue(valid.get(valid.size() - 1));
    }

    @Test
    public void filtersDangerousInputCapsLengthAndPlacesMentions() throws Exception {
        InputView input = newEditor();
        input.insertSpannableString("   ");
        // Text made only of spaces does not count as content.
        assertFalse(input.hasContent());
        input.insertSpannableString("<");
        // getInputLength counts what the editor kept after filtering, not the raw characters
        // inserted, which is why the totals are 3 and then 5.
        assertEquals(3, input.getInputLength());
        input.insertSpannableString("a<");
        assertEquals(5, input.getInputLength());

        RemindBean tom = new RemindBean();
        tom.setName(" Tom ");
        tom.setUserID("42");
        input.insertSpannableString(tom.getSpanableString());
        // getCallUsers is a JSON array string; each entry holds the userId and a rangeInfo giving
        // where the mention sits in the text.
        JSONObject call = new JSONArray(input.getPublishInfo().getCallUsers()).getJSONObject(0);
        assertEquals("42", call.getString("userId"));
        // The mention starts at 5, the length before it was inserted. The name is trimmed, so "
        // Tom " becomes "@Tom" plus a U+2005 space, 5 characters in all.
        assertEquals(5, call.getJSONObject("rangeInfo").getInt("from"));
        assertEquals("@Tom\u2005".length(), call.getJSONObject("rangeInfo").getInt("length"));

        char[] many = new char[1600];
        Arrays.fill(many, 'x');
        input.insertSpannableString(new String(many));
        // Adding 1600 characters leaves the total at 1500, so the cap applies to the whole text,
        // including what was already there.
        assertEquals(1500, input.getInputLength());
    }
}
