/*
 * Opens the guild sign-up page through its companion start helper at phone size, taps its confirm
 * button and inspects the newest dialog Robolectric recorded. Views are laid out with PhoneScreen
 * before any size or on-screen check, because widths, heights and positions are set only by
 * layout. The dialog's image must be on screen and at least 300 pixels on each side. Its hint and
 * save button must show fixed texts.
 */
package com.galnotec.live.user.center.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.center.v2.BroadGuildSettledActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Customer-service QR code: the guild sign-up page's button shows the code, large enough to scan, with its hint and one save button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class CustomerCodeModelTest {

    @Test
    public void showsTheCodeDialog() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // Logging in first gives the page a signed-in user; the returned server is not needed
        // here.
        RoomTestBackend.loggedIn("guild-sign-up-" + System.nanoTime());
        BroadGuildSettledActivity.Companion.start(RuntimeEnvironment.getApplication());
        // The intent recorded by start is replayed into the built activity, so the page is created
        // exactly as the helper asks.
        Activity page = Robolectric.buildActivity(BroadGuildSettledActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView signUp = page.findViewById(R.id.btn_confirm);
        PhoneScreen.layOut(page.getWindow().getDecorView());
        assertTrue(PhoneScreen.onScreen(signUp));
        assertEquals("联系客服入驻", signUp.getText().toString());
        signUp.performClick();

        // getLatestDialog returns the most recently shown dialog, which has to be the one opened
        // by the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View code = dialog.findViewById(R.id.mIconIv);
        // Laying out the dialog's decor view is what gives the image a real width and height to
        // check.
        PhoneScreen.layOut(dialog.getWindow().getDecorView());
        assertTrue(PhoneScreen.onScreen(code) && code.getWidth() >= 300 && code.getHeight() >= 300); // 150dp and more
        assertEquals("微信扫码添加客服", ((TextView) dialog.findViewById(R.id.mDescTv)).getText().toString());
        // The save button's id comes from the dialog package's R class, not from the app's.
        assertEquals("保存并关闭", ((TextView) dialog.findViewById(com.galnotec.live.dialog.R.id.dialog_sure)).getText().toString());
    }
}
