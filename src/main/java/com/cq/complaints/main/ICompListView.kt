package com.cq.complaints.main

import com.cq.complaints.bean.CompItemBean
import com.cq.framework.v3.xok.IV3BaseView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Contract that the presenter calls back into: list updates, the empty or error state, and the
 * refresh layout to control.
 */
interface ICompListView : IV3BaseView {
    val refreshLayout: SmartRefreshLayout

    fun insertNewItem(item: CompItemBean)
    fun replaceList(list: List<CompItemBean>)
    fun appendList(list: List<CompItemBean>)
    fun updateEmptyView()
}
