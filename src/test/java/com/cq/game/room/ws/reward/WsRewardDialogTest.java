/*
 * Shows WsRewardDialog twice in a ViewDialogContainer, with no backend: first with a winning
 * result, then a losing one. The main looper is idled after each show so the dialog view gets
 * attached. Confirming the first dialog checks that the close callback runs once and that the
 * dialog view leaves the container, which also clears the way for the second dialog.
 */
package com.cq.game.room.ws.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cq.game.room.ws.R;
import com.cq.game.room.ws.model.WsFightAward;
import com.cq.game.room.ws.model.WsFightResult;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** Brawling West result: a win shows the award's worth (count x price), a loss the experience; confirm closes and calls back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WsRewardDialogTest {

    @Test
    public void winAndLossResults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);
        AtomicInteger closed = new AtomicInteger();

        // One award of 3 units of goods priced 50, so a win is worth 3 x 50 = 150.
        WsFightAward gift = new WsFightAward(9L, "玫瑰", "", 50L, 3);
        // The two results differ in their second and third numbers. The first is expected to
        // render as a win and the second as a loss.
        WsRewardDialog.Companion.show(container, new WsFightResult("g1", 2, 1, Collections.singletonList(gift), "g2"),
                () -> { closed.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.findViewById(R.id.tv_tips) != null);
        String tips = ((TextView) container.findViewById(R.id.tv_tips)).getText().toString();
        // Only the prefix and suffix are checked, so any text between the worth and the suffix is
        // allowed.
        assertTrue(tips, tips.startsWith("恭喜获得价值 150") && tips.endsWith(" 礼物"));
        assertEquals(View.VISIBLE, container.findViewById(R.id.tv_sub_tips).getVisibility());
        assertEquals("玫瑰", ((TextView) container.findViewById(R.id.tv_good_name)).getText().toString());

        container.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed.get());
        // After confirm, no tips view remains in the container, so the next show starts fresh.
        assertTrue(container.findViewById(R.id.tv_tips) == null);

        WsRewardDialog.Companion.show(container, new WsFightResult("g2", 1, 0, Collections.singletonList(gift), "g3"),
                () -> kotlin.Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        // The loss shows the award count, 3, as experience and hides the sub tips line.
        assertEquals("获得 3 经验值", ((TextView) container.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(View.GONE, container.findViewById(R.id.tv_sub_tips).getVisibility());
    }
}
