/*
 * Ties RxJava subscriptions to a view's lifecycle: onAttach stores the view and registers the
 * presenter as a lifecycle observer, disposables from addDisposable or onScopeStart collect in one
 * lazily created CompositeDisposable, and on ON_DESTROY onStop unregisters and disposes them all.
 */
package com.cq.framework.v3.xok;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.Scope;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class V3Presenter<V extends IV3BaseView> implements Scope, LifecycleEventObserver {

    private CompositeDisposable mDisposables;
    protected V mView;

    public V3Presenter() {
    }

    @Override
    public void onScopeStart(@NonNull Disposable d) {
        addDisposable(d);
    }

    private void clearDisposables() {
        if (mDisposables == null) return;
        // A disposed CompositeDisposable disposes anything added to it afterwards immediately
        // instead of tracking it.
        mDisposables.dispose();
    }

    public void checkViewAttached() {
        if (!isViewAttached())
            throw new NullPointerException("View 已为空");
    }

    public final void addDisposable(Disposable disposable) {
        // Created on first add, which is why clearDisposables must tolerate null.
        CompositeDisposable disposables = mDisposables == null ? (mDisposables = new CompositeDisposable()) : mDisposables;
        disposables.add(disposable);
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public void onAttach(@NonNull V view) {
        // Registration lets the view's ON_DESTROY reach onStateChanged and so onStop.
        view.getLifecycle().addObserver(this);
        mView = view;
    }

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_DESTROY is acted on; every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_DESTROY) {
            onStop(source);
        }
    }

    /**
     * Overrides must call super, or the observer stays registered and the subscriptions are never
     * disposed.
     */
    public void onStop(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        clearDisposables();
    }

    @Override
    public void onScopeEnd() {

    }
}
