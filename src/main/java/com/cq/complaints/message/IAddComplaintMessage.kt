/*
 * Callbacks the presenter makes into the message screen after a submission succeeds or fails.
 */
package com.cq.complaints.message

import com.cq.complaints.bean.CompDetailItemBean
import com.cq.framework.v3.xok.IV3BaseView

interface IAddComplaintMessage : IV3BaseView {

    fun onComplaintSubmitted(result: CompDetailItemBean?)

    fun dismissLoading()
}
