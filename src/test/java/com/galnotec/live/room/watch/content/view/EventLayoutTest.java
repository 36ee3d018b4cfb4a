/*
 * Checks EventLayout's draw order and its layout params under a bare Application. Probe subclasses
 * it only to read the protected isChildrenDrawingOrderEnabled flag. A touch down turns reversed
 * order on and the next draw turns it off. A -1px top margin given in attributes is replaced by
 * the room top offset from RoomSizeConstants.
 */
package com.galnotec.live.room.watch.content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorraro.base.RoomSizeConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The watch-room overlay draws its children in reverse only while a touch is going on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventLayoutTest {

    static class Probe extends EventLayout {
        /**
         * Passes a null attribute set, as when the view is created in code.
         */
        Probe() {
            super(RuntimeEnvironment.getApplication(), null);
        }

        boolean reversed() {
            return isChildrenDrawingOrderEnabled();
        }
    }

    @Test
    public void reversesDrawOrderFromTouchDownUntilTheNextDraw() {
        Probe layout = new Probe();
        layout.addView(new View(layout.getContext()));
        // Bounds of 100 by 100 put the touch at (10, 10) inside the layout.
        layout.layout(0, 0, 100, 100);
        assertFalse(layout.reversed());

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(layout.reversed());
        // With 3 children, drawing position 0 draws child 2, the last one, so the order is
        // reversed.
        assertEquals(2, layout.getChildDrawingOrder(3, 0));

        // Drawing into a bitmap-backed canvas ends the reversed order.
        layout.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertFalse(layout.reversed());

        // a top margin of -1 in the layout file stands for the room's top offset
        EventLayout.LayoutParams params = layout.generateLayoutParams(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "10dp")
                .addAttribute(android.R.attr.layout_height, "10dp")
                .addAttribute(android.R.attr.layout_marginTop, "-1px").build());
        assertEquals(RoomSizeConstants.getTopOffset(layout.getContext()), params.topMargin);
    }
}
