/*
 * Loads sale lists for the KX page through Car2Model and hands each successful result to the
 * fragment. Both calls use fetchSaleList and differ only in whether setItems or setRecommended
 * receives the list.
 */
package com.cq.business.car2.full

import com.cq.business.car2.Car2KXBean
import com.cq.business.car2.Car2Model
import com.cq.lib.xok.call.CallObserverImpl
import com.rxjava.rxlife.lifeOnMain

class Car2KXFullPresenter(val view: Car2KXFullFragment) {
    fun loadItems(){
        Car2Model.fetchSaleList().lifeOnMain(view).subscribe(CallObserverImpl<List<Car2KXBean>>().apply {
            setSuccessAction{
                view.setItems(it)
            }
        })
    }
    fun loadRecommended(){
        Car2Model.fetchSaleList().lifeOnMain(view).subscribe(CallObserverImpl<List<Car2KXBean>>().apply {
            setSuccessAction{
                view.setRecommended(it)
            }
        })
    }
}
