/*
 * Shows BlindBoxAwardViewDialogV2 through its companion with three gifts. It checks the tiles, the
 * hidden total, the total's later value and the sure button. The main looper is moved on by set
 * durations, so the reveal and the close finish without real waiting.
 */
package com.cq.game.room.blindbox.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq.game.room.blindbox.v2.award.AwardItemBeanV2;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** Blind box awards: every gift gets a tile; the total (price x count, free gifts left out) shows once the tiles are revealed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BlindBoxAwardViewDialogV2Test {

    @Test
    public void totalsTheRevealedGifts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);

        // Reading the first value as the count and the fifth as the price gives 3 x 50 + 1 x 1200
        // + 2 x 0 = 1350. The zero-price gift adds nothing.
        BlindBoxAwardViewDialogV2.Companion.show(container, Arrays.asList(
                new AwardItemBeanV2(3, "玫瑰", "", 801, 50, 0, "个"),
                new AwardItemBeanV2(1, "跑车", "", 802, 1200, 0, "个"),
                new AwardItemBeanV2(2, "徽章", "", 803, 0, 0, "个")));
        TextView total = container.findViewById(R.id.tv_price_number);
        assertEquals(View.INVISIBLE, total.getVisibility());
        // One tile per gift, with all three present before the reveal.
        assertEquals(3, ((ViewGroup) container.findViewById(R.id.mAwardLv)).getChildCount());

        // Three seconds of looper time let the reveal finish. The total is then shown with a
        // thousands separator.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, total.getVisibility());
        assertEquals("1,350", total.getText().toString());

        container.findViewById(R.id.img_btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the sure click and a second of looper time, the dialog's views are gone from the
        // container, so the lookup returns null.
        assertEquals(null, container.findViewById(R.id.tv_price_number));
    }
}
