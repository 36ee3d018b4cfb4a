/*
 * Holds one shared Rank instance and runs its fetchShield call tied to a lifecycle owner,
 * discarding whatever comes back.
 */
package com.cq.live.app

import androidx.lifecycle.LifecycleOwner
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.rxjava.rxlife.lifeOnMain

object AppConfig {

    val rank:Rank = Rank()

    fun observeRank(owner: LifecycleOwner) {
        rank.fetchShield().lifeOnMain(
            owner
        ).subscribe(
            CallObserverImpl<Any>().apply {
                // An empty code list and a no-op action mean no result or error code gets any
                // handling.
                setCodesAndErrorAction(
                    Codes.empty
                ) { _, _ ->
                    // ignore the result
                }
            }
        )
    }
}
