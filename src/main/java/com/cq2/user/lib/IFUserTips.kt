package com.cq2.user.lib

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.rxjava.rxlife.life
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor

/**
 * 通过共享的 processor 按 key 分发事件
 */
interface IFUserTips {
    fun getListeners(): MutableMap<String, MutableList<ListenLifeHolder>>

    fun removeListener(key: String)

    /** The last value of each tip, keyed by tip name. */
    fun getValueMap(): MutableMap<String, Any?>

    /** Asks the source of the tip for its current value; the answer arrives through [updateTip]. */
    fun checkTip(key: String)

    /** Stores the tip's value and tells the holders that listen to it. */
    fun updateTip(key: String, value: Any) {
        getValueMap()[key] = value
        emit(key, value)
    }

    fun emit(key: String, value: Any) {
        // PublishProcessor keeps no history, so values emitted before a holder subscribes are
        // never delivered to it.
        getProcessor().onNext(key to value)
    }

    fun createHolder(key: String): ListenLifeHolder {
        // This holder has no tips, so subscribing through it removes no listener entry.
        return ListenLifeHolder(null, key)
    }

    fun createHolderWithTips(key: String): ListenLifeHolder {
        return ListenLifeHolder(this, key)
    }

    class ListenLifeHolder(val tips: IFUserTips? = null, val key: String) {
        fun observeWithView(lifecycle: View, call: (Any?) -> Unit): Disposable {
            return getProcessor().filter { it.first == key }
                .map { it.second }
                .lifeOnMain(lifecycle, true)
                .subscribe { call(it) }
                .also { tips?.removeListener(key) }
        }
        fun observeWithOwner(lifecycle: LifecycleOwner, call: (Any?) -> Unit): Disposable {
            return getProcessor().filter { it.first == key }
                .map { it.second }
                .life(lifecycle)
                .subscribe { call(it) }
                .also { tips?.removeListener(key) }
        }
    }

    companion object {
        /**
         * A single processor shared by every IFUserTips instance, so emit on any instance reaches
         * all holders filtering on the same key.
         */
        private val processor = PublishProcessor.create<Pair<String, Any?>>()
        fun getProcessor() = processor
    }
}
