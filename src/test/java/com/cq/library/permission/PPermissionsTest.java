/*
 * Runs a PPermissions request three times while permissions are granted through the Robolectric
 * shadow application. With one of two permissions missing, no callback runs. With both held, the
 * granted callback runs at once. With the application instead of an activity, the denied callback
 * runs. The events list is shared, so each assertion includes the entries from earlier steps.
 */
package com.cq.library.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Asking for camera and microphone before a live start: granted, missing, or no activity to ask from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PPermissionsTest {

    @Test
    public void grantsOnlyWhenEveryPermissionIsHeld() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        // Only CAMERA is granted at first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // the microphone is still missing: the user is asked first, nothing is granted yet
        PPermissions.create(activity).setNames(PName.camera("live"), PName.recording("live"))
                .setOnGranted(() -> events.add("granted")).setOnDenied(() -> events.add("denied")).retry();
        // Idling lets any request work posted to the main thread run; still no callback, because
        // the prompt is left unanswered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", events.toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PPermissions.create(activity).setNames(PName.camera("live"), PName.recording("live"))
                .setOnGranted(() -> events.add("granted")).setOnDenied(() -> events.add("denied")).retry();
        // No idle is needed here: with both permissions held, onGranted runs inside retry.
        assertEquals("[granted]", events.toString());

        // With a non-activity context the request ends in onDenied, even though CAMERA is granted.
        PPermissions.create(RuntimeEnvironment.getApplication()).setNames(PName.camera("live"))
                .setOnGranted(() -> events.add("granted")).setOnDenied(() -> events.add("denied")).retry();
        assertEquals("[granted, denied]", events.toString());
    }
}
