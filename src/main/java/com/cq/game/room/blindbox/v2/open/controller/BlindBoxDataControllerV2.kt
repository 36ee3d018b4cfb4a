/*
 * Holds one process-wide list of data observers and passes each InfoItem given to notifyObservers
 * to all of them, in registration order.
 */
package com.cq.game.room.blindbox.v2.open.controller

import com.cq.game.room.blindbox.v2.open.InfoItem

object BlindBoxDataControllerV2 {

    private val observers = mutableListOf<DataObserver>()

    /**
     * Replaces the list rather than adding to it, so observers from an earlier call are dropped.
     */
    fun setObservers(vararg observer:DataObserver){
        observers.clear()
        observers.addAll(observer.toList())
    }

    fun notifyObservers(boxData:InfoItem) = observers.forEach { it.onDataChanged(boxData) }

    interface DataObserver {
        fun onDataChanged(boxData:InfoItem)
    }
}
