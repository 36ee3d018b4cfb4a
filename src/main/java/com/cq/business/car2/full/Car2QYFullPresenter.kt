/*
 * Drives the fragment from two server calls: one opens its purchase dialog on success, and the
 * other hands a loaded list to it. Both subscriptions go through lifeOnMain, bound to the
 * fragment.
 */
package com.cq.business.car2.full

import com.cq.business.car2.Car2Model
import com.cq.business.car2.Car2QYBean
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.NoResult
import com.rxjava.rxlife.lifeOnMain

class Car2QYFullPresenter(
    private val view: Car2QYFullFragment
) {
    fun requestInfo() {
        Car2Model.buyGuard()
            .lifeOnMain(view)
            .subscribe(
                CallObserverImpl<NoResult>().apply {
                    // The result carries no data, so only the success itself triggers the dialog.
                    setSuccessAction { result: NoResult ->
                        view.showPurchaseDialog()
                    }
                }
            )
    }

    fun requestList() {
        Car2Model.fetchRightsList()
            .lifeOnMain(view)
            .subscribe(
                CallObserverImpl<List<Car2QYBean>>().apply {
                    setSuccessAction { list: List<Car2QYBean> ->
                        view.setItems(list)
                    }
                }
            )
    }
}
