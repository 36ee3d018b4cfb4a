/*
 * Posts keyed BusMsg events onto RxEvent and subscribes to them: each subscribe variant takes
 * every BusMsg from RxEvent, keeps those whose key equals the given key, casts the value to T and
 * hands it to call through an RxObserverHolder that logs errors. The variants differ in what
 * bounds the subscription: a View, a LifecycleOwner or a Scope, with subscribe also moving
 * delivery to the main thread.
 */
package com.cq.library.bus

import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.cq.lib.bus.RxEvent
import com.rxjava.rxlife.Scope
import com.rxjava.rxlife.life
import com.rxjava.rxlife.lifeOnMain

fun postEmpty(key: String) {
    // Subscribers get the text emptyMessage as the value, so the key alone carries the event.
    RxEvent.post(BusMsg(key, "emptyMessage"))
}

fun post(key: String, value: Any) {
    RxEvent.post(BusMsg(key, value))
}

/** "key".postEmpty() form of postEmpty(key). */
@JvmName("postEmptyKey")
fun String.postEmpty() = postEmpty(this)

/**
 * The cast is unchecked under erasure, so a value posted under this key with another type is not
 * rejected here.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> View.subscribeView(key: String, call: (value: T) -> Unit) =
    RxEvent.observeType(BusMsg::class.java)
        .filter { it.key == key }
        .map { it.value as T }
        .life(this, true)
        .subscribe(RxObserverHolder<T>().apply {
            setOnSuccess(call)
            setOnError { Log.e("RxBusEx", "$it") }
        })

@Suppress("UNCHECKED_CAST")
fun <T : Any> LifecycleOwner.subscribeLifecycle(key: String, call: (value: T) -> Unit) =
    RxEvent.observeType(BusMsg::class.java)
        .filter { it.key == key }
        .map { it.value as T }
        .life(this)
        .subscribe(RxObserverHolder<T>().apply {
            setOnSuccess(call)
            setOnError { Log.e("RxBusEx", "$it") }
        })

@Suppress("UNCHECKED_CAST")
fun <T : Any> Scope.subscribeScope(key: String, call: (value: T) -> Unit) =
    RxEvent.observeType(BusMsg::class.java)
        .filter { it.key == key }
        .map { it.value as T }
        .life(this)
        .subscribe(RxObserverHolder<T>().apply {
            setOnSuccess(call)
            setOnError { Log.e("RxBusEx", "$it") }
        })

/**
 * The user card's subscription (`RxBusExKt.subscribe` in ArchivesPresenter): its observer changes
 * the card's views, while the values come from socket handlers on the socket's thread (ChatManage,
 * RoomRoleVice), so they reach it on the main thread.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Scope.subscribe(key: String, call: (value: T) -> Unit) =
    RxEvent.observeType(BusMsg::class.java)
        .filter { it.key == key }
        .map { it.value as T }
        .lifeOnMain(this)
        .subscribe(RxObserverHolder<T>().apply {
            setOnSuccess(call)
            setOnError { Log.e("RxBusEx", "$it") }
        })
