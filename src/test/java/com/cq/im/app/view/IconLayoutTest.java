/*
 * Builds an IconLayout directly, feeds it one IMUserInfo, and reads each child's visibility to see
 * which badges show. With identity 1, level 5 and one medal, the layout has five children: the
 * first is hidden, the next two are shown and the fourth is hidden. Changing only the identity to
 * 2 hides the third child, and passing null leaves the second child's drawable null.
 */
package com.cq.im.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.cq.lib.appcompat.VLApplication;
import com.cq.ttim.lib_imserver.bean.IMUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The chat header badges: a user's level and at most three medals; other identities hide medals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IconLayoutTest.App.class)
public class IconLayoutTest {

    /** The app's base application, which gives the badges their context. */
    public static class App extends VLApplication {
        /**
         * The hooks do nothing here; the test only needs an application of this base type.
         */
        @Override public void exitApp() {}
        @Override public void relaunch() {}
        @Override public void onProcessRestored() {}
    }

    @Test
    public void showsLevelAndUpToThreeMedals() {
        IconLayout icons = new IconLayout(RuntimeEnvironment.getApplication(), null);
        IMUserInfo user = new IMUserInfo();
        user.setIdent(1);
        user.setLevel(5);
        user.setMedalsList(Arrays.asList("http://img.example/m1.png"));
        icons.setData(user);
        assertEquals(5, icons.getChildCount());
        assertEquals(View.GONE, icons.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, icons.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, icons.getChildAt(2).getVisibility());
        assertEquals(View.GONE, icons.getChildAt(3).getVisibility());

        user.setIdent(2);
        icons.setData(user);
        // The level and medal list are unchanged, so hiding child 2 comes from the identity value
        // alone.
        assertEquals(View.GONE, icons.getChildAt(2).getVisibility());

        icons.setData(null);
        assertNull(icons.getChildAt(1).getDrawable());
    }
}
