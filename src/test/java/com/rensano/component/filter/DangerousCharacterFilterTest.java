package com.rensano.component.filter;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The comment box's input filter: a lone markup/SQL character is dropped, ordinary text and deletions pass. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DangerousCharacterFilterTest {

    @Test
    public void dropsInsertionsMadeOnlyOfListedCharacters() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setFilters(new InputFilter[]{new DangerousCharacterFilter()});
        input.getText().append("hi");
        input.getText().append("<");
        input.getText().append(")(");
        input.getText().append("a<");
        input.getText().append("()"); // not a run of the list: kept
        assertEquals("hia<()", input.getText().toString());
        input.getText().delete(0, 2);
        assertEquals("a<()", input.getText().toString());
    }
}
