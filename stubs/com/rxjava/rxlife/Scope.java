/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: a scope that is told when a
 * bound subscription starts and when it ends. */
package com.rxjava.rxlife;

import io.reactivex.disposables.Disposable;

public interface Scope {

    void onScopeStart(Disposable d);

    void onScopeEnd();
}
