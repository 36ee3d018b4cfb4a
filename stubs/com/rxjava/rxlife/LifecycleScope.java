/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: disposes a subscription when
 * its LifecycleOwner reaches the given event (ON_DESTROY by default). */
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.Disposable;

final class LifecycleScope implements Scope, LifecycleEventObserver {

    private final Lifecycle lifecycle;
    private final Lifecycle.Event event;
    private Disposable disposable;

    LifecycleScope(LifecycleOwner owner, Lifecycle.Event event) {
        this.lifecycle = owner.getLifecycle();
        this.event = event;
    }

    @Override
    public void onScopeStart(Disposable d) {
        disposable = d;
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            d.dispose();
            return;
        }
        MainThread.run(() -> {
            if (!d.isDisposed()) lifecycle.addObserver(this);
        });
    }

    @Override
    public void onScopeEnd() {
        MainThread.run(() -> lifecycle.removeObserver(this));
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event e) {
        if (e == event || e == Lifecycle.Event.ON_DESTROY) {
            if (disposable != null) disposable.dispose();
            lifecycle.removeObserver(this);
        }
    }
}
