/*
 * Puts an EditText and an EmoteLayout in a vertical layout and hands the picker the FC1 emote list
 * bound to that EditText. It then taps grid cells and the delete button to check that an emote
 * goes in at the cursor, that delete removes a whole token, and that a selection is replaced. The
 * delete button is disabled while the field is empty and enabled once it holds text.
 */
package com.cq.business.emote.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.emote.EmoteResUtils;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Emote picker: a tapped emote goes in at the cursor as its token; the delete key takes it out whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EmoteLayoutTest {

    @Test
    public void insertsEmoteTokensAndDeletesThemWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText edit = new EditText(activity);
        EmoteLayout picker = new EmoteLayout(activity, null);
        root.addView(edit);
        root.addView(picker, new LinearLayout.LayoutParams(1080, 1200));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        List<EmoteBean> emotes = EmoteResUtils.getFc1Emotes();
        picker.setData(emotes, edit);
        assertFalse(picker.getDelButton().isEnabled());
        // The root and the grid are measured and laid out by hand so the RecyclerView creates its
        // view holders; without a layout pass, findViewHolderForAdapterPosition returns null.
        root.measure(1080, 1920);
        root.layout(0, 0, 1080, 1920);
        RecyclerView grid = (RecyclerView) picker.findViewById(com.cq.business.emote.R.id.mEmoteListView);
        grid.measure(1080, 1200);
        grid.layout(0, 0, 1080, 1200);

        edit.setText("ab");
        edit.setSelection(1);
        // With the cursor between a and b, tapping the second emote puts its name in at index 1.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        String token = emotes.get(1).getName();
        assertEquals("a" + token + "b", edit.getText().toString());
        assertTrue(picker.getDelButton().isEnabled());

        // With the cursor placed right after the token, at 1 plus its length, one delete removes
        // the whole token rather than only its last character.
        edit.setSelection(1 + token.length());
        picker.getDelButton().performClick();
        assertEquals("ab", edit.getText().toString());
        edit.setText("");
        assertFalse(picker.getDelButton().isEnabled());

        // a selection dragged from after "b" back to the start is replaced as well
        edit.setText("abc");
        // setSelection(2, 0) makes a reversed selection; the range 0 to 2 is still replaced, which
        // leaves the token followed by c.
        edit.setSelection(2, 0);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(token + "c", edit.getText().toString());
    }
}
