/* Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves. No device-id
 * service is present here, so InitSdk answers "device not supported" and hands the listener a
 * supplier with an empty OAID. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /** The SDK's code for a device without an id service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static long globalTimeout;
    private static String cert;

    public static boolean InitCert(Context context, String certPem) {
        cert = certPem;
        return certPem != null && !certPem.isEmpty();
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        globalTimeout = timeoutMillis;
    }

    public static int InitSdk(Context context, boolean logOn, boolean getOaid, boolean getVaid, boolean getAaid,
                              IIdentifierListener listener) {
        if (listener != null) {
            listener.onSupport(new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
