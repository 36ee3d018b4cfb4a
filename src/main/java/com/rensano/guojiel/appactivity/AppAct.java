/*
 * Holds one process-wide, publicly writable IActManagerProvider, null until set, which ActAction
 * reads whenever it must create a manager.
 */
package com.rensano.guojiel.appactivity;

import com.rensano.guojiel.appactivity.provider.IActManagerProvider;

public final class AppAct {

    public static IActManagerProvider getProvider() {
        return provider;
    }

    public static void setProvider(IActManagerProvider provider) {
        AppAct.provider = provider;
    }

    public static IActManagerProvider provider = null;

}
