/* Stand-in for RxLife's Kotlin extensions (com.rxjava.rxlife), which no registry serves: life /
 * lifeOnMain bind a stream to a LifecycleOwner, a View or a Scope. */
@file:JvmName("RxLifeKt")

package com.rxjava.rxlife

import android.view.View
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * These extensions give Single only the View-with-ignoreAttach forms; the RxLife library also
 * offers LifecycleOwner, Scope and plain View forms for Single.
 */
fun <T> Observable<T>.life(owner: LifecycleOwner): ObservableLife<T> = `as`(RxLife.`as`(owner))

fun <T> Observable<T>.lifeOnMain(owner: LifecycleOwner): ObservableLife<T> = `as`(RxLife.asOnMain(owner))

fun <T> Observable<T>.life(view: View): ObservableLife<T> = `as`(RxLife.`as`(view))

fun <T> Observable<T>.lifeOnMain(view: View): ObservableLife<T> = `as`(RxLife.asOnMain(view))

fun <T> Observable<T>.life(view: View, ignoreAttach: Boolean): ObservableLife<T> =
    `as`(RxLife.`as`(view, ignoreAttach))

fun <T> Observable<T>.lifeOnMain(view: View, ignoreAttach: Boolean): ObservableLife<T> =
    `as`(RxLife.asOnMain(view, ignoreAttach))

fun <T> Observable<T>.life(scope: Scope): ObservableLife<T> = `as`(RxLife.`as`(scope))

fun <T> Observable<T>.lifeOnMain(scope: Scope): ObservableLife<T> = `as`(RxLife.asOnMain(scope))

fun <T> Flowable<T>.life(owner: LifecycleOwner): FlowableLife<T> = `as`(RxLife.`as`(owner))

fun <T> Flowable<T>.life(view: View, ignoreAttach: Boolean): FlowableLife<T> =
    `as`(RxLife.`as`(view, ignoreAttach))

fun <T> Flowable<T>.life(scope: Scope): FlowableLife<T> = `as`(RxLife.`as`(scope))

fun <T> Flowable<T>.lifeOnMain(owner: LifecycleOwner): FlowableLife<T> = `as`(RxLife.asOnMain(owner))

fun <T> Flowable<T>.lifeOnMain(view: View, ignoreAttach: Boolean): FlowableLife<T> =
    `as`(RxLife.asOnMain(view, ignoreAttach))

fun <T> Flowable<T>.lifeOnMain(scope: Scope): FlowableLife<T> = `as`(RxLife.asOnMain(scope))

fun <T> Single<T>.lifeOnMain(view: View, ignoreAttach: Boolean): SingleLife<T> =
    `as`(RxLife.asOnMain(view, ignoreAttach))

fun <T> Single<T>.life(view: View, ignoreAttach: Boolean): SingleLife<T> =
    `as`(RxLife.`as`(view, ignoreAttach))
