/* Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: the device ids the
 * SDK hands back. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
