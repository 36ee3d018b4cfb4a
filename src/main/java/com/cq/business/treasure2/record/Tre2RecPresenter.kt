package com.cq.business.treasure2.record

import com.cq.business.treasure2.Tre2Model
import com.cq.business.treasure2.Tre2RecordBean
import com.cq.lib.xok.call.CallObserverImpl
import com.rxjava.rxlife.lifeOnMain

class Tre2RecPresenter(val view: Tre2RecordFragment) {

    fun loadRecords() {
        // The records call is bound to the fragment's lifecycle through lifeOnMain(view) before
        // subscribing, so results are handled in step with the view.
        val life = Tre2Model.getRecords().lifeOnMain(view)
        val observer = CallObserverImpl<List<Tre2RecordBean>>()
        observer.setSuccessAction { result ->
            view.setRecords(result)
        }
        // Any error, whatever its code or message, shows the empty state rather than a message.
        observer.setErrorAction { _, _ ->
            view.showEmpty()
        }
        life.subscribe(observer)
    }
}
