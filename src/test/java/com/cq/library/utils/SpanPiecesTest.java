/*
 * Builds a styled string piece by piece with SpanHelper's create/append form and checks where each
 * span lands. Each color or size call applies to the piece appended most recently. So black and
 * the size cover offsets 0 to 4, red covers 4 to 7, and the last piece gets no span.
 */
package com.cq.library.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The piece-by-piece SpanHelper form the pay and logout screens use: a style covers the last piece only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpanPiecesTest {

    @Test
    public void stylesCoverTheLastAppendedPiece() {
        SpannableStringBuilder text = SpanHelper.create().text("可获得 ").color(Color.BLACK).size(14)
                .append("100").color(Color.RED)
                .append("秀币").build();

        assertEquals("可获得 100秀币", text.toString());
        // Two color spans, black first and then red; getSpans returns them in the order they were
        // added, so colors[1] is the red one.
        ForegroundColorSpan[] colors = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, colors.length);
        // The first piece is 4 characters and the second is 3, which puts red at 4 to 7.
        assertEquals(4, text.getSpanStart(colors[1]));
        assertEquals(7, text.getSpanEnd(colors[1]));
        assertEquals(Color.RED, colors[1].getForegroundColor());
        AbsoluteSizeSpan[] sizes = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(0, text.getSpanStart(sizes[0]));
        assertEquals(4, text.getSpanEnd(sizes[0]));
        // The last two characters, offsets 7 to 9, carry no color.
        assertEquals(0, text.getSpans(7, 9, ForegroundColorSpan.class).length);

        // In the newSpan form, setColor applies to the text appended last, the newline and what
        // follows from offset 2, not to "12".
        Spanned fans = SpanHelper.empty().newSpan("12").appendText("\n粉丝").setColor(Color.GRAY).build();
        ForegroundColorSpan[] gray = fans.getSpans(0, fans.length(), ForegroundColorSpan.class);
        assertEquals(1, gray.length);
        assertEquals(2, fans.getSpanStart(gray[0]));
    }
}
