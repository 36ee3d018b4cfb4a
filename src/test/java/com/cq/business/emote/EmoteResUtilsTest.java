/*
 * Runs EmoteResUtils.replaceEmotes under a VLApplication subclass on a string holding one known
 * token, one unknown token and an empty bracket pair. It checks that the text is unchanged and
 * that only the known token gets a CenterImageSpan.
 */
package com.cq.business.emote;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;

import com.cq.lib.appcompat.VLApplication;
import com.cq.library.utils.CenterImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Chat emote tokens become image spans; unknown tokens stay text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EmoteResUtilsTest.App.class)
public class EmoteResUtilsTest {

    /** The app's own base class sets the context the emote lookup reads. */
    public static class App extends VLApplication {
        /**
         * The bodies are empty because the test never exits, relaunches or restores the process.
         */
        @Override public void exitApp() { }
        @Override public void relaunch() { }
        @Override public void onProcessRestored() { }
    }

    @Test
    public void knownTokensGetAnImageSpan() {
        String text = "hi[FC1:emo]x[FC1:nope][]";
        SpannableString s = EmoteResUtils.replaceEmotes(text, 14f, RuntimeEnvironment.getApplication());

        assertEquals(text, s.toString());
        CenterImageSpan[] spans = s.getSpans(0, s.length(), CenterImageSpan.class);
        assertEquals(1, spans.length);
        // The one span covers [FC1:emo], which is nine characters from index 2 up to 11;
        // [FC1:nope] and [] get no span.
        assertEquals(2, s.getSpanStart(spans[0]));
        assertEquals(11, s.getSpanEnd(spans[0]));
    }
}
