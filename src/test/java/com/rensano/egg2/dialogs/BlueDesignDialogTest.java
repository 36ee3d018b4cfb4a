/*
 * Checks BlueDesignDialog's per-activity dialogs: showing a kind twice in one activity yields the
 * same shown dialog, another activity gets its own, and a null activity gives null.
 */
package com.rensano.egg2.dialogs;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The egg game keeps one dialog of each kind per activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BlueDesignDialogTest {

    /**
     * A bare subclass used as a dialog kind; its class is what the showCached and getOrCreate
     * calls receive.
     */
    public static class Rules extends BlueDesignDialog {
        public Rules(Context context) { super(context); }
    }

    @Test
    public void oneDialogPerKindAndActivity() {
        Activity first = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        BlueDesignDialog shown = BlueDesignDialog.showCached(first, Rules.class);
        assertTrue(shown.isShowing());
        assertSame(shown, BlueDesignDialog.showCached(first, Rules.class));
        // getOrCreate on a different activity does not hand back the first activity's dialog.
        assertNotSame(shown, BlueDesignDialog.getOrCreate(second, Rules.class));
        // A null activity yields null rather than a dialog.
        assertNull(BlueDesignDialog.showCached(null, Rules.class));
    }
}
