/*
 * Adapts two optional lambdas to RxJava's Observer and SingleObserver, so one object serves both
 * stream kinds; an unset lambda makes its event a no-op.
 */
package com.cq.library.bus

import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class RxObserverHolder<T : Any> : Observer<T>, SingleObserver<T> {
    private var onSuccessAction: ((T) -> Unit)? = null
    private var onErrorAction: ((String?) -> Unit)? = null

    fun setOnSuccess(action: (T) -> Unit) {
        this.onSuccessAction = action
    }

    fun setOnError(action: (String?) -> Unit) {
        this.onErrorAction = action
    }

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        // Only the message reaches the error lambda, and it may be null.
        onErrorAction?.invoke(e.message)
    }

    override fun onNext(t: T) {
        // Routes each item to onSuccess.
        onSuccess(t)
    }

    override fun onSuccess(t: T) {
        onSuccessAction?.invoke(t)
    }
}
