/*
 * Sends Car2QYFragment's requests through Car2Model, bound by lifeOnMain to the fragment's
 * lifecycle on the main thread. loadList delivers the rights list to updateList.
 * requestPurchaseResult calls buyGuard and, on success, asks the fragment to show the purchase
 * success dialog. Only success actions are set here.
 */
package com.cq.business.car2.child

import com.cq.business.car2.Car2Model
import com.cq.business.car2.Car2QYBean
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.NoResult
import com.rxjava.rxlife.lifeOnMain

class Car2QYPresenter(view: Car2QYFragment) {
    private val fragment = view

    fun loadList() {
        Car2Model.fetchRightsList().lifeOnMain(fragment)
            .subscribe(CallObserverImpl<List<Car2QYBean>>().apply {
                setSuccessAction { list ->
                    fragment.updateList(list)
                }
            })
    }

    fun requestPurchaseResult() {
        Car2Model.buyGuard().lifeOnMain(fragment)
            .subscribe(CallObserverImpl<NoResult>().apply {
                // The NoResult body is not read, and reaching success alone triggers the dialog.
                setSuccessAction {
                    fragment.showPurchaseSuccessDialog()
                }
            })
    }
}
