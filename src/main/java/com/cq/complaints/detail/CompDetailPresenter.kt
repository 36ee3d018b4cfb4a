/*
 * Loads the complaint's items for the attached view. loadDetail asks CompModel for the view's
 * complaint id and delivers the result on the main thread, tied to this presenter's lifecycle. On
 * success the list goes to showList, and on failure showError is called.
 */
package com.cq.complaints.detail

import com.cq.complaints.CompModel
import com.cq.complaints.bean.CompDetailItemBean
import com.cq.framework.v3.xok.V3Presenter
import com.cq.lib.xok.call.CallObserverImpl
import com.rxjava.rxlife.lifeOnMain

class CompDetailPresenter(view: ICompDetailView) :
    V3Presenter<ICompDetailView>() {

    init {
        // Attached in init so mView is set before any loadDetail call.
        onAttach(view)
    }

    fun loadDetail() {
        CompModel.getProsecuteDetail(mView.getComplaintId()).lifeOnMain(this)
            .subscribe(CallObserverImpl<List<CompDetailItemBean>>().apply {
                setSuccessAction {
                    mView.showList(it)
                }
                // The code and message are not shown; the view only switches to its error state.
                setErrorAction { code, message ->
                    mView.showError()
                }
            })
    }
}
