/*
 * Submits a complaint in two chained steps: it uploads the picture paths through CompModel, then
 * passes the upload result, with the text, time and mobile, to submitProsecution. The response is
 * observed with lifeOnMain(this), and either outcome reaches the view only while the view is
 * attached.
 */
package com.cq.complaints.addcomplaints

import com.cq.complaints.CompModel
import com.cq.framework.v3.xok.V3Presenter
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.json.JsonUtils
import com.rxjava.rxlife.lifeOnMain

class AddComplaintsPresenter : V3Presenter<IAddComplaints>() {


    fun submit(
        content: String,
        picture: ArrayList<String>,
        prosecuteTime: String,
        mobile: String
    ) {
        CompModel.uploadComplaintPictures(picture).flatMap {
            CompModel.submitProsecution(content, it, prosecuteTime, mobile)
        }.lifeOnMain(this).subscribe(CallObserverImpl<String>().apply {
            setSuccessAction {
                if (isViewAttached()) {
                    // The success payload is a JSON string, and its prosecuteId field is read as a
                    // Long.
                    mView.onComplaintSubmitted(JsonUtils.getLong(it, "prosecuteId"))
                }
            }
            setErrorAction { errorCode, errorMsg ->
                if (isViewAttached()) {
                    mView.resetSubmitButton()
                }
            }
        })
    }

}
