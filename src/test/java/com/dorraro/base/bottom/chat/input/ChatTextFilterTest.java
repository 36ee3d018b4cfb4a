/*
 * Checks toFullWidthSymbols: the signs < > { } & # become their full-width forms, a line break
 * becomes one space, and empty input stays empty.
 */
package com.dorraro.base.bottom.chat.input;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chat text with a type goes out with markup characters made harmless. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatTextFilterTest {

    @Test
    public void markupBecomesFullWidthAndLineBreaksOneSpace() {
        // The CRLF pair collapses to a single space, not two.
        assertEquals("＜b＞｛x｝＆＃ a b", ChatTextFilter.toFullWidthSymbols("<b>{x}&# a\r\nb"));
        assertEquals("a b", ChatTextFilter.toFullWidthSymbols("a\nb"));
        assertEquals("", ChatTextFilter.toFullWidthSymbols(""));
    }
}
