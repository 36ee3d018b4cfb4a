/*
 * Loads complaint pages through CompModel and pushes them into the attached ICompListView, keeping
 * the next page number in page. refreshList fetches page 1 and replaces the list, while loadMore
 * fetches the stored page and appends it. Each sets page to the requested page plus one, and only
 * on success. fetchDetail reloads page 1 to pick out one item by id and insert it at the top.
 * Every request is bound to this presenter's lifecycle and delivered on the main thread.
 */
package com.cq.complaints.main

import com.cq.complaints.CompModel
import com.cq.complaints.bean.CompItemBean
import com.cq.complaints.bean.PagingCompItemBean
import com.cq.framework.v3.xok.V3Presenter
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.rxjava.rxlife.lifeOnMain

class CompListPresenter(view: ICompListView) : V3Presenter<ICompListView>() {
    init {
        onAttach(view)
    }

    private var page = 1

    fun loadMore() {
        // The requested page is captured here, so the success handler advances from it. A failed
        // request leaves page unchanged, so the next load-more retries the same page.
        val page = this.page
        val refreshLayout = mView.refreshLayout
        CompModel.getProsecuteList(page)
            // bind the request to this presenter's lifecycle
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<PagingCompItemBean>().apply {
                    setSuccessAction { paging ->
                        this@CompListPresenter.page = page + 1
                        mView.appendList(paging.list)
                        // Pages that report no further data switch the footer to its no-more-data
                        // state, which stops further load-more calls.
                        if (paging.noMorePage(page)) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }
                    setErrorAction { code, msg ->
                        refreshLayout.finishLoadMore(false)
                    }
                }
            )
    }

    fun refreshList() {
        val page = 1
        val refreshLayout = mView.refreshLayout
        CompModel.getProsecuteList(page)
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<PagingCompItemBean>().apply {
                    setSuccessAction { paging ->
                        this@CompListPresenter.page = page + 1
                        mView.replaceList(paging.list)
                        // An empty first page turns off both pull-to-refresh and load-more; the
                        // empty view's tap handler is then the way to retry.
                        refreshLayout.setEnableRefresh(paging.list.isNotEmpty())
                        refreshLayout.setEnableLoadMore(paging.list.isNotEmpty())
                        refreshLayout.setNoMoreData(paging.noMorePage(page))
                        refreshLayout.finishRefresh()
                    }
                    setErrorAction { code, msg ->
                        //获取列表失败
                        mView.updateEmptyView()
                        refreshLayout.finishRefresh()
                    }
                }
            )
    }

    fun fetchDetail(prosecuteId: Long) {
        CompModel.getProsecuteList(1)
            .map { paging ->
                paging.list.first { item ->
                    item.prosecuteId == prosecuteId
                }
            }
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<CompItemBean>().apply {
                    setSuccessAction { item ->
                        mView.insertNewItem(item)
                        // Pull-to-refresh is turned back on, since an empty first refresh may have
                        // disabled it.
                        mView.refreshLayout.setEnableRefresh(true)
                    }
                    setCodesAndErrorAction(Codes.empty) { code, msg ->
                        //没事
                    }
                }
            )
    }
}
