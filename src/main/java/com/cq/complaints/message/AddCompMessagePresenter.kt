/*
 * Submits a message on a complaint in two chained steps: it uploads the pictures first, then posts
 * the message with the upload result. It delivers the outcome on the main thread, bound to the
 * presenter's lifecycle. On success it shows a toast and passes the first returned item to the
 * view; on error it only tells the view to dismiss its loading state.
 */
package com.cq.complaints.message

import com.cq.complaints.CompModel
import com.cq.complaints.bean.CompDetailItemBean
import com.cq.framework.v3.xok.V3Presenter
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.rxjava.rxlife.lifeOnMain

class AddCompMessagePresenter : V3Presenter<IAddComplaintMessage>() {

    fun submit(prosecuteId: Long, submitContent: String, picture: ArrayList<String>) {
        //开始提交 先上传图片
        CompModel.uploadComplaintPictures(picture)
            //再提交留言
            .flatMap { pictureUrl ->
                return@flatMap CompModel.addMessage(prosecuteId, submitContent, pictureUrl)
            }
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<CompDetailItemBean>>().apply {
                setSuccessAction {
                    if (isViewAttached) {
                        ToastUtils.showIgnoringTokenError("发送成功")
                        // The call yields a list, and only its first item reaches the view, or
                        // null when the list is empty.
                        mView.onComplaintSubmitted(it.firstOrNull())
                    }
                }
                // Both error arguments are ignored, so the view gets no message and only
                // re-enables itself.
                setErrorAction { _, _ ->
                    if (isViewAttached) {
                        mView.dismissLoading()
                    }
                }
            })
    }
}
