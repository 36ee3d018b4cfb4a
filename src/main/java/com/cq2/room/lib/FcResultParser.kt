/*
 * Turns each message from a Flowable into a success or error callback. A subclass decides how the
 * result object maps to T; callers chain the two setters and then bind the stream with one
 * subscribeOn overload. Messages with status 1 go through parseResult, while any other status, a
 * null parse or a stream error reaches the error callback.
 */
package com.cq2.room.lib

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.rxjava.rxlife.Scope
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import org.json.JSONObject

abstract class FcResultParser<T> constructor(source: Flowable<*>?) {
    private val source: Flowable<*>? = source
    /**
     * Callbacks are read when each message arrives, so setting one after subscribing affects later
     * messages only; an unset callback drops its outcome without notice.
     */
    private var successCallback: ((T) -> Unit)? = null
    private var errorCallback: ((errorCode: Int, errorMsg: String?) -> Unit)? = null

    fun setErrorCallback(call: ((errorCode: Int, errorMsg: String?) -> Unit)): FcResultParser<T> {
        this.errorCallback = call
        return this
    }

    fun setSuccessCallback(call: ((data: T) -> Unit)): FcResultParser<T> {
        this.successCallback = call
        return this
    }

    protected abstract fun parseResult(result: JSONObject): T?
    private fun onError(t: Throwable) {
        t.printStackTrace()
        // Int.MAX_VALUE marks local failures, both stream errors here and unparseable results in
        // onNext, as distinct from server error codes.
        errorCallback?.invoke(Int.MAX_VALUE, t.message ?: "")
    }


    private fun onNext(t: JSONObject) {
        t.run {
            // optInt gives 0 for a missing or non-numeric status, so such a message takes the
            // error branch with errorCode 0 and, when errorMsg is absent, an empty message.
            if (optInt("status") == 1) {
                // A missing result object is replaced by an empty one, so parseResult always
                // receives a non-null JSONObject.
                val result = parseResult(optJSONObject("result") ?: JSONObject())
                if (result != null) {
                    successCallback?.invoke(result)
                } else {
                    errorCallback?.invoke(Int.MAX_VALUE, "fc msg parse error... \n$t")
                }
            } else {
                val errorCode =
                    optInt("errorCode")
                val message = optString("errorMsg")
                errorCallback?.also { it.invoke(errorCode, message) }
            }
        }
    }

    fun subscribeOn(view: View, ignoreAttach: Boolean = true): Disposable? {
        return source?.run {
            // b/c/d bind the stream to the view, owner or scope and deliver on the main thread
            // (room socket messages arrive on the socket's thread); a null binding means no
            // subscription and a null return.
            lifeOnMain(view, ignoreAttach)?.run {
                subscribe(
                    { data ->
                        onNext(data as JSONObject)
                    },
                    { err ->
                        onError(err)
                    }
                )
            }
        }
    }

    fun subscribeOn(owner: LifecycleOwner): Disposable? {
        return source?.run {
            lifeOnMain(owner)?.run {
                subscribe(
                    { data ->
                        onNext(data as JSONObject)
                    },
                    { err ->
                        onError(err)
                    }
                )
            }
        }
    }

    fun subscribeOn(scope: Scope): Disposable? {
        return source?.run {
            lifeOnMain(scope)?.run {
                subscribe(
                    { data ->
                        onNext(data as JSONObject)
                    },
                    { err ->
                        onError(err)
                    }
                )
            }
        }
    }
}
