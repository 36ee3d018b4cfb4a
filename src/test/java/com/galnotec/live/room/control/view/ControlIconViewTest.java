/*
 * Builds ControlIconView directly from attribute sets in a plain Application and checks its label
 * and tip dot. With IconText, SIconText and HasTips set, the label starts as the first text and
 * switches to the selected text after toggleSelected. The dot starts GONE and becomes VISIBLE
 * after showTips. Without HasTips no tip view is created, showTips has no visible effect, and the
 * view holds a single child.
 */
package com.galnotec.live.room.control.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The control-bar icon: label by selection state and the red tip dot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlIconViewTest {

    @Test
    public void switchesLabelWithSelectionAndShowsTheTipDot() {
        // The attributes go in as an AttributeSet, as inflation would pass XML attributes, so the
        // constructor's attribute reading is what is checked.
        ControlIconView icon = new ControlIconView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.IconText, "Chat")
                        .addAttribute(R.attr.SIconText, "Chatting")
                        .addAttribute(R.attr.HasTips, "true")
                        .build());
        assertEquals("Chat", icon.textView.getText().toString());
        // Even with HasTips set, the dot starts hidden until showTips is called.
        assertEquals(View.GONE, icon.tipView.getVisibility());

        icon.toggleSelected();
        assertEquals("Chatting", icon.textView.getText().toString());
        icon.showTips();
        assertEquals(View.VISIBLE, icon.tipView.getVisibility());

        // without the tips attribute there is no dot, and showing it is ignored
        ControlIconView plain = new ControlIconView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.IconText, "Rank").build());
        plain.showTips();
        // A null tipView after showTips shows that the call tolerates a missing dot instead of
        // creating one.
        assertNull(plain.tipView);
        // Only one child is expected when the dot is absent.
        assertEquals(1, plain.getChildCount());
    }
}
