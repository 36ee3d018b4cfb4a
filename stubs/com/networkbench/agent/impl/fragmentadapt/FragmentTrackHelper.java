/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: fragment
 * visibility tracking; nothing is recorded. */
package com.networkbench.agent.impl.fragmentadapt;

import android.os.Bundle;
import android.view.View;

public class FragmentTrackHelper {

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }

    public static void trackFragmentPause(Object fragment) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }
}
