package com.rensano.ksylib.playercontainer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cq.lib.appcompat.VLApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The room's player area: screen wide and three quarters of that high, whatever the parent asks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KSYHPlayerAreaLayoutTest.App.class, qualifiers = "w360dp-h640dp")
public class KSYHPlayerAreaLayoutTest {

    /** The app's base application, which gives the room sizes their context. */
    public static class App extends VLApplication {
        @Override public void exitApp() {}
        @Override public void relaunch() {}
        @Override public void onProcessRestored() {}
    }

    @Test
    public void measuresToAFourByThreeAreaOfTheScreenWidth() {
        KSYHPlayerAreaLayout layout = new KSYHPlayerAreaLayout(RuntimeEnvironment.getApplication(), null);
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(width, layout.getMeasuredWidth());
        assertEquals(width * 3 / 4, layout.getMeasuredHeight());
    }
}
