package com.cq2.lib.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import androidx.fragment.app.FragmentActivity;

import com.cq.library.mmap.XMMap;
import com.cq2.lib.privacy.ui.MainPrivacyDialog;
import com.cq2.lib.privacy.ui.MainPrivacySureDialog;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import kotlin.Lazy;

/** The privacy consent step of the splash: the consent dialog, its refusal dialog, and the stored grant. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class Xiu8PrivateInfoTest {

    private XMMap storage;

    /** A fresh install: no stored grant, and none cached by an earlier test in this process. */
    @Before
    public void noConsentYet() throws Exception {
        Field lazy = Xiu8PrivateInfo.class.getDeclaredField("storage$delegate");
        lazy.setAccessible(true);
        storage = (XMMap) ((Lazy<?>) lazy.get(null)).getValue();
        storage.remove("isGrantPhone").remove("KeyDeviceType");
        for (String name : new String[]{"grantedCache", "cachedDeviceModel"}) {
            Field field = Xiu8PrivateInfo.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("grantedCache") ? null : "");
        }
    }

    @Test
    public void refusingThenAgreeingStoresTheGrantAndRunsTheCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] agreed = {0};

        // Before consent the device values stay hidden and the dialog is shown.
        assertEquals("unknown", Xiu8PrivateInfo.getDeviceModel());
        assertTrue(Xiu8PrivateInfo.showPrivacyDialogIfNeeded(activity, () -> agreed[0]++));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof MainPrivacyDialog);

        // Refusing does not agree: it opens the second dialog (agree / exit / basic mode).
        android.view.View refuse = consent.findViewById(R.id.privacy_cancel);
        // the policy text is taller than the screen on a phone (legacy graphics measure text short)
        ((android.widget.TextView) consent.findViewById(R.id.dialog_content_view)).setMinHeight(PhoneScreen.HEIGHT);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("不同意 is on a phone's screen under the long text", PhoneScreen.onScreen(refuse));
        refuse.performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure instanceof MainPrivacySureDialog);
        assertFalse(consent.isShowing());
        assertEquals(0, agreed[0]);
        assertFalse(Xiu8PrivateInfo.isPhoneGranted());

        // Agreeing there grants consent, stores it and runs the splash callback once.
        sure.findViewById(R.id.mAgreeTv).performClick();
        assertEquals(1, agreed[0]);
        assertTrue(Xiu8PrivateInfo.isPhoneGranted());
        assertTrue(storage.getBool("isGrantPhone", false));
        assertFalse(Xiu8PrivateInfo.showPrivacyDialogIfNeeded(activity, () -> agreed[0]++));
        assertEquals(android.os.Build.MODEL, Xiu8PrivateInfo.getDeviceModel());
    }
}
