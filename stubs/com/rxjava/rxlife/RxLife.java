/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: converters that end a
 * subscription with a LifecycleOwner (at ON_DESTROY), a View (when detached) or a Scope; the
 * asOnMain forms also deliver on the main thread. */
package com.rxjava.rxlife;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class RxLife {

    private RxLife() {
    }

    public static <T> RxConverter<T> as(LifecycleOwner owner) {
        return new RxConverter<>(new LifecycleScope(owner, Lifecycle.Event.ON_DESTROY), false);
    }

    public static <T> RxConverter<T> asOnMain(LifecycleOwner owner) {
        return new RxConverter<>(new LifecycleScope(owner, Lifecycle.Event.ON_DESTROY), true);
    }

    public static <T> RxConverter<T> as(View view) {
        return new RxConverter<>(new ViewScope(view, false), false);
    }

    public static <T> RxConverter<T> asOnMain(View view) {
        return new RxConverter<>(new ViewScope(view, false), true);
    }

    public static <T> RxConverter<T> as(View view, boolean ignoreAttach) {
        return new RxConverter<>(new ViewScope(view, ignoreAttach), false);
    }

    public static <T> RxConverter<T> asOnMain(View view, boolean ignoreAttach) {
        return new RxConverter<>(new ViewScope(view, ignoreAttach), true);
    }

    public static <T> RxConverter<T> as(Scope scope) {
        return new RxConverter<>(scope, false);
    }

    public static <T> RxConverter<T> asOnMain(Scope scope) {
        return new RxConverter<>(scope, true);
    }
}
