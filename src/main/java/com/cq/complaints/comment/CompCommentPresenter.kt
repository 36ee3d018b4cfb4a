/*
 * Sends a complaint rating through CompModel.evaluateProsecute and returns the outcome to
 * ComplaintsCommentDialog. On success it hides loading, shows a toast and passes the first
 * returned detail item to the dialog. On error it only hides loading. Both callbacks do nothing
 * once the view is detached.
 */
package com.cq.complaints.comment

import com.cq.complaints.CompModel
import com.cq.complaints.bean.CompDetailItemBean
import com.cq.framework.v3.xok.V3Presenter
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.rxjava.rxlife.lifeOnMain

/**
 * 描述：投诉评论控制器
 */
class CompCommentPresenter : V3Presenter<ComplaintsCommentDialog>() {

    /**
     * 提交评论
     */
    fun submit(prosecuteId: Long, submitContent: String, solveState: Int) {
        CompModel.evaluateProsecute(prosecuteId, submitContent, solveState)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<CompDetailItemBean>>().apply {
                onSuccess { list -> onSubmitSuccess(list) }
                onError { code, msg -> onSubmitError(code, msg) }
            })
    }

    private fun onSubmitSuccess(list: List<CompDetailItemBean>) {
        if (isViewAttached) {
            mView.hideLoading()
            ToastUtils.showIgnoringTokenError("提交成功")
            // The returned list must not be empty, because first() throws NoSuchElementException
            // on an empty list.
            mView.deliverResult(list.first())
        }
    }

    private fun onSubmitError(code: Int, msg: String?) {
        if (isViewAttached) {
            mView.hideLoading()
        }
    }
}
