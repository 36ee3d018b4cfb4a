/*
 * Two static hooks, initialize and reset, whose bodies both do nothing.
 */
package com.rensano.android.activity.push;

import android.content.Context;

public class PushConfig {
    public static void initialize(final Context context) {
    }

    public static void reset() {
    }
}
