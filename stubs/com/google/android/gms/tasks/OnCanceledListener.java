/* Stand-in for Google Play services tasks (com.google.android.gms.tasks), kept out of this build so that
 * no Play services AARs are needed: called when a task is canceled. */
package com.google.android.gms.tasks;

public interface OnCanceledListener {

    void onCanceled();
}
