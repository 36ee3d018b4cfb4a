/* Stand-in for Google Play services tasks (com.google.android.gms.tasks), kept out of this build so that
 * no Play services AARs are needed: thrown by getResult of a failed task. */
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
