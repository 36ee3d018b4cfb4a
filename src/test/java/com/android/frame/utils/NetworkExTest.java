/*
 * Exercises NetworkExKt's connectivity helpers through Robolectric shadows of ConnectivityManager
 * and TelephonyManager, replacing the active network's capabilities between steps. getNetworkType
 * must answer "WIFI" for a Wi-Fi transport and map the cellular data network type to 4G, 3G or 2G.
 * It must answer "UNKNOWN" once no network is active. isNetworkConnected follows the validated
 * capability rather than the mere presence of a network.
 */
package com.android.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Connectivity checks: Wi-Fi first, cellular generation, validated network, nothing active. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkExTest {

    /**
     * Gives the currently active network a fresh capability set holding only this transport, plus
     * NET_CAPABILITY_VALIDATED when asked, so nothing from the previous step carries over.
     */
    private static void use(ConnectivityManager cm, int transport, boolean validated) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void tellsWifiFromCellularGenerationsAndNoNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        use(cm, NetworkCapabilities.TRANSPORT_WIFI, true);
        assertEquals("WIFI", NetworkExKt.getNetworkType(app));
        assertTrue(NetworkExKt.isNetworkConnected(app));

        // The cellular network is deliberately unvalidated, which is why isNetworkConnected must
        // be false below even though a network is active.
        use(cm, NetworkCapabilities.TRANSPORT_CELLULAR, false);
        // Each data network type set on the telephony shadow is read on the next call: LTE gives
        // 4G, HSPAP 3G, EDGE 2G.
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", NetworkExKt.getNetworkType(app));
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_HSPAP);
        assertEquals("3G", NetworkExKt.getNetworkType(app));
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", NetworkExKt.getNetworkType(app));
        assertFalse(NetworkExKt.isWifiConnected(app));
        assertFalse(NetworkExKt.isNetworkConnected(app));

        // Clearing both the default-network flag and the active NetworkInfo is how the test models
        // no active network.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("UNKNOWN", NetworkExKt.getNetworkType(app));
        assertFalse(NetworkExKt.isMobileConnected(app));
    }
}
