package com.cq.res.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cq.library.json.JsonUtils;
import com.cq.res.lib.drawable.number.ImageTextDrawable;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.market.vip2.bean.NobleOpenNoticeBean;
import com.galnotec.live.market.vip2.view.OpenNobleAnimationView;
import com.galnotec.live.room.giftcontinue2.XxDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Text drawn by the app's own widgets: a gift combo count in digit pictures, a noble notice's name as a marquee. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TextWidgetsTest {

    @Test
    public void comboCountIsOnePicturePerCharacterAtTheGivenHeight() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        ImageView image = new ImageView(c.get());
        XxDrawable.INSTANCE.showNumber(image, 125, true);

        ImageTextDrawable count = (ImageTextDrawable) image.getDrawable();
        int h = (int) (19f * c.get().getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(4, count.drawables.size());
        assertEquals(h, count.getIntrinsicHeight());
        // the square digit pictures keep their shape at the smaller height, spaced as drawn
        assertEquals(4 * h + 3 * count.spacing, count.getIntrinsicWidth());
        assertEquals(h, count.drawables.get(3).getBounds().width());
        c.destroy();
    }

    @Test
    public void aLongNameSlidesInAndScrollsOnceAShortOneStays() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout root = new FrameLayout(c.get());
        c.get().setContentView(root, new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        OpenNobleAnimationView notice = new OpenNobleAnimationView(c.get(), null);
        root.addView(notice, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        notice.setVisibility(View.VISIBLE);
        MarqueeTextView marquee = notice.marqueeText;

        // a name that fits stays put, centred
        notice.bindNotice(JsonUtils.jsonToObject("{\"nickName\":\"ab\",\"nobleLevel\":3}", NobleOpenNoticeBean.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(marquee.textWidth < marquee.getMeasuredWidth());
        assertEquals(0, marquee.scrollOffset);

        StringBuilder longName = new StringBuilder();
        while (longName.length() < 400) longName.append("a-very-long-nickname-");
        notice.bindNotice(JsonUtils.jsonToObject("{\"nickName\":\"" + longName + "\",\"nobleLevel\":3}", NobleOpenNoticeBean.class));
        shadowOf(Looper.getMainLooper()).idle();
        int width = marquee.getMeasuredWidth();
        assertTrue(width > 0 && marquee.textWidth > width);
        // frames run as the clock moves: it slid in from the right edge, then made its one pass
        // leftwards, text and gap, leaving no copy behind
        assertEquals(-(int) (marquee.textWidth + marquee.gap), marquee.scrollOffset);
        assertTrue(!marquee.animator.isRunning() && !marquee.needsSecondCopy(0));
        c.destroy();
    }
}
