/*
 * Checks how CommentInputView handles two picker results arriving through onActivityResult. A
 * person picked with request code 1092 is inserted once at the caret as "@name" followed by a
 * separator, and recorded once in the JSON returned by getCallUsers, even when the same person
 * arrives twice. A photo picked with request code 5525 becomes the attachment path and makes the
 * card view visible.
 */
package com.rensano.dynamic.bundle.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.info.RemindBean;
import com.rensano.picker.sdk.loader.LocalMedia;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Comment input bar: a person picked to mention goes in once as one @-name with its place; a picked photo shows as the attachment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CommentInputViewTest {

    /**
     * Builds the result Intent a person picker returns, with a RemindBean under "checkperson".
     */
    private static Intent picked(String userId, String name) {
        RemindBean person = new RemindBean();
        person.setUserID(userId);
        person.setName(name);
        return new Intent().putExtra("checkperson", person);
    }

    @Test
    public void mentionsOncePerPersonAndAttachesAPhoto() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        CommentInputView input = new CommentInputView(controller.get());
        controller.get().setContentView(input);

        EditText edit = input.findViewById(R.id.story_info_content_edi);
        edit.setText("你好");
        // The caret is placed after both characters, so the mention is appended at the end of the
        // text.
        edit.setSelection(2);
        input.onActivityResult(1092, Activity.RESULT_OK, picked("42", "小明"));
        // The same person arrives a second time to check that nothing is duplicated.
        input.onActivityResult(1092, Activity.RESULT_OK, picked("42", "小明"));
        // The name is followed by U+2005, a four-per-em space, and appears only once despite the
        // two results.
        assertEquals("你好@小明\u2005", input.getEditText());
        // getCallUsers returns a JSON array string; its single entry holds user 42.
        JSONObject mention = new JSONArray(input.getCallUsers()).getJSONObject(0);
        assertEquals("42", mention.getString("userId"));
        assertEquals(1, new JSONArray(input.getCallUsers()).length());

        ArrayList<LocalMedia> medias = new ArrayList<>();
        // One image entry whose path the view should expose as the chosen photo.
        medias.add(new LocalMedia(1, "/sdcard/DCIM/a.jpg", "", "image/jpeg", 100, 100, 0, 1024, "a.jpg"));
        input.onActivityResult(5525, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("medias", medias));
        assertEquals("/sdcard/DCIM/a.jpg", input.getChoosePhotoPath());
        // Picking a photo reveals the attachment card.
        assertEquals(View.VISIBLE, input.findViewById(R.id.story_info_card_view).getVisibility());
        controller.pause().stop().destroy();
    }
}
