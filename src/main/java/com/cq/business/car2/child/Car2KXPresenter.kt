/*
 * Fetches the sale list from Car2Model for a Car2KXFragment, bound through lifeOnMain to the
 * fragment's lifecycle on the main thread. Both methods make the same request and differ only in
 * the callback that receives the list: showCarList or updateCarList. Only the success path is
 * handled here.
 */
package com.cq.business.car2.child

import com.cq.business.car2.Car2KXBean
import com.cq.business.car2.Car2Model
import com.cq.lib.xok.call.CallObserverImpl
import com.rxjava.rxlife.lifeOnMain

class Car2KXPresenter(view: Car2KXFragment) {
    private val fragment = view

    fun loadCarList() {
        Car2Model.fetchSaleList().lifeOnMain(fragment)
            .subscribe(CallObserverImpl<List<Car2KXBean>>().apply {
                setSuccessAction { list ->
                    fragment.showCarList(list)
                }
            })
    }

    fun loadUpdateList() {
        Car2Model.fetchSaleList().lifeOnMain(fragment)
            .subscribe(CallObserverImpl<List<Car2KXBean>>().apply {
                setSuccessAction { list ->
                    fragment.updateCarList(list)
                }
            })
    }
}
