/*
 * Checks FormatExKt's duration, clock and number formatting, and the fallbacks in StringExKt. It
 * also checks that spans from SpanHelper's newSpan/commit form cover only their own text, with an
 * image scaled to a target size.
 */
package com.cq.library.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextHelpersTest {

    @Test
    public void formatsDurationsClocksAndNumbers() {
        // 90061 s is 1 day (86400) + 1 hour (3600) + 1 minute (60) + 1 s; the leftover second is
        // not shown.
        assertEquals("1天1小时1分", FormatExKt.formatDuration(90061));
        // 120 s still shows a zero hour part, 3600 s shows only the hour, and under a minute shows
        // seconds.
        assertEquals("0小时2分", FormatExKt.formatDuration(120));
        assertEquals("1小时", FormatExKt.formatDuration(3600));
        assertEquals("59秒", FormatExKt.formatDuration(59));
        // 3725 s is 62 minutes and 5 seconds; minutes are not carried into hours.
        assertEquals("62:05", FormatExKt.formatClock(3725));
        // The pattern 0.00 gives 1.99 for 1.999, not 2.00, so the extra digits are cut off rather
        // than rounded.
        assertEquals("1.99", FormatExKt.formatNumber(1.999, "0.00"));

        // Text that cannot be parsed returns the default.
        assertEquals(7, StringExKt.toIntOrDefault("x7", 7));
        // Form encoding turns a space into + and & into %26; with an unknown charset, the fallback
        // argument is returned.
        assertEquals("a+b%26c", StringExKt.urlEncode("a b&c", "UTF-8", "a b&c"));
        assertEquals("raw", StringExKt.urlEncode("raw", "no-such-charset", "raw"));
    }

    @Test
    public void spansCoverOnlyTheirOwnText() {
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(40);
        image.setIntrinsicHeight(20);
        // The 40x20 drawable given 20 as the first size comes out 10 high, which matches a width
        // of 20 with the height kept in proportion.
        SpannableStringBuilder text = SpanHelper.of("Hi ")
                .newSpan("Bob").color(Color.RED).commit()
                .newSpan("\ufffc").image(image, 20, -1).commit()
                .append("!").getBuilder();

        assertEquals("Hi Bob\ufffc!", text.toString());
        ForegroundColorSpan[] colors = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(3, text.getSpanStart(colors[0]));
        assertEquals(6, text.getSpanEnd(colors[0]));
        assertEquals(10, image.getBounds().height());
    }
}
