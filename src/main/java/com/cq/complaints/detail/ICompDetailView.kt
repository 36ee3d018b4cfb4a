/*
 * Callbacks the presenter uses: supply the complaint id, then show the list or the error.
 */
package com.cq.complaints.detail

import com.cq.complaints.bean.CompDetailItemBean
import com.cq.framework.v3.xok.IV3BaseView

interface ICompDetailView : IV3BaseView {

    fun getComplaintId(): Long

    fun showError()

    fun showList(list: List<CompDetailItemBean>)

}
