/*
 * Lifecycle observer that removes itself from the owner once the lifecycle reaches the stored
 * event; while event is null it never removes itself.
 */
package com.cq.lib.bus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class LifecycleEvent implements LifecycleEventObserver {
    public Lifecycle.Event event;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event.equals(this.event)) {
            source.getLifecycle().removeObserver(this);
        }
    }
}
