/*
 * Checks two text helpers in Utils. disposeAtAndTalkText sets a story's text on a TextView and
 * places separate click spans on the topic prefix and on each mention, reporting clicks through
 * one listener. formatMillisecond turns a timestamp into a relative-time label.
 */
package com.rensano.dynamic;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galnotec.live.app.TestApp;
import com.rensano.dynamic.module.info.CallUerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Rich text helpers: the topic prefix and the @-names of a story become links to their topic and user; times read as "… ago". */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UtilsTest {

    /**
     * Returns the first ClickableSpan covering the character at index; the array access throws if
     * none covers it.
     */
    private static ClickableSpan linkAt(TextView view, int index) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(index, index + 1, ClickableSpan.class)[0];
    }

    @Test
    public void topicAndMentionsBecomeTheirOwnLinks() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        List<String> clicks = new ArrayList<>();
        String talk = "#旅行#";
        // the mention range counts from the text after the topic: "约了@小明" puts "@小明" at 2..5
        Utils.disposeAtAndTalkText(view, talk + "约了@小明一起", Collections.singletonList(new CallUerBean(77, 2, 3)), talk, 12,
                new Utils.AtAndTalkClickListener() {
                    public void onAtClick(View widget, long userID) { clicks.add("user" + userID); }
                    public void onTalkClick(View widget, int talkId) { clicks.add("talk" + talkId); }
                });

        // The visible text is unchanged; the helper only adds spans.
        assertEquals(talk + "约了@小明一起", view.getText().toString());
        // Index 1 lies inside the four-character topic "#旅行#", so this click goes to the topic
        // listener with id 12.
        linkAt(view, 1).onClick(view);
        // talk.length() + 3 is 7, the character after "@" in "@小明", which sits at 6..9 once the
        // topic's four characters are counted.
        linkAt(view, talk.length() + 3).onClick(view);
        assertEquals("[talk12, user77]", clicks.toString());
        // The character just after the topic carries no link, so the topic span ends exactly at
        // the topic.
        assertEquals(0, ((Spanned) view.getText()).getSpans(talk.length(), talk.length() + 1, ClickableSpan.class).length);
    }

    @Test
    public void timesReadAsHowLongAgo() {
        long now = System.currentTimeMillis();
        // Just now reads as within one minute.
        assertEquals("1分钟内", Utils.formatMillisecond(now));
        // Five minutes and one second ago reads as five minutes.
        assertEquals("5分钟前", Utils.formatMillisecond(now - 5 * 60_000L - 1000));
        // Ninety minutes reads as one hour, so partial hours are dropped.
        assertEquals("1小时前", Utils.formatMillisecond(now - 90 * 60_000L));
        // Forty-nine hours reads as two days, and 400 days as one year.
        assertEquals("2天前", Utils.formatMillisecond(now - 49 * 3600_000L));
        assertEquals("1年前", Utils.formatMillisecond(now - 400L * 24 * 3600_000L));
    }
}
