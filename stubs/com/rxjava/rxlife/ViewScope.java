/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: disposes a subscription when
 * its View is detached from the window. */
package com.rxjava.rxlife;

import android.view.View;

import io.reactivex.disposables.Disposable;

final class ViewScope implements Scope, View.OnAttachStateChangeListener {

    private final View view;
    private final boolean ignoreAttach;
    private Disposable disposable;

    ViewScope(View view, boolean ignoreAttach) {
        this.view = view;
        this.ignoreAttach = ignoreAttach;
    }

    @Override
    public void onScopeStart(Disposable d) {
        disposable = d;
        // Unless told to ignore it, a view that is not attached yet ends the subscription at once.
        if (!ignoreAttach && !view.isAttachedToWindow()) {
            d.dispose();
            return;
        }
        MainThread.run(() -> {
            if (!d.isDisposed()) view.addOnAttachStateChangeListener(this);
        });
    }

    @Override
    public void onScopeEnd() {
        MainThread.run(() -> view.removeOnAttachStateChangeListener(this));
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (disposable != null) disposable.dispose();
        v.removeOnAttachStateChangeListener(this);
    }
}
