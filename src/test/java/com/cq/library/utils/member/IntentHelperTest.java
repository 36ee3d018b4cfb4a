/*
 * Checks that IntentHelper.startActivityForResultAuto sends each result back to the callback
 * registered with that request, even when results arrive in a different order from the starts. Two
 * requests start on one activity. The shadow activity returns their intents, and results with
 * different codes are fed in to see which callback runs.
 */
package com.cq.library.utils.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Callback-style activity results through the headless fragment, each result to its own caller once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentHelperTest {

    @Test
    public void deliversEachResultToItsOwnCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        Intent pick = new Intent("pick");
        Intent crop = new Intent("crop");
        IntentHelper.startActivityForResultAuto(activity, pick, (code, data) -> results.add("pick " + code + " " + data.getStringExtra("v")));
        // Idling the main looper runs the work posted by the first start before the second request
        // begins, so both are recorded as started.
        shadowOf(Looper.getMainLooper()).idle();
        IntentHelper.startActivityForResultAuto(activity, crop, (code, data) -> results.add("crop " + code));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        // The shadow returns started-for-result intents most recent first, so this call yields
        // crop; the pick assertion below depends on that order.
        Intent second = shadow.getNextStartedActivityForResult().intent;
        Intent first = shadow.getNextStartedActivityForResult().intent;
        assertEquals("pick", first.getAction());
        shadow.receiveResult(first, Activity.RESULT_OK, new Intent().putExtra("v", "photo"));
        shadow.receiveResult(second, Activity.RESULT_CANCELED, new Intent());

        // Pick's result is fed before crop's, with RESULT_OK (-1) and RESULT_CANCELED (0), so each
        // code and extra must appear only in its own callback's entry.
        assertEquals("[pick -1 photo, crop 0]", results.toString());
    }
}
