/*
 * Loads the personal list page by page from Tre2Model, fetches exchange details for a dialog and
 * takes items off shelf, passing each success back into Tre2Fragment. loadFirstPage sets nextPage
 * to 2, and loadNextPage advances it only on success.
 */
package com.cq.business.treasure2

import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.NoResult
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain

class Tre2Presenter(val view: Tre2Fragment) {

  private var nextPage = 0

  fun loadExchangeInfo(item: Tre2Bean) {
    // Returns without any request whenever FUser.isEnabledForUser() is true; offShelfItem does the
    // same.
    if (FUser.isEnabledForUser()) return
    Tre2Model.getDetail(item.rowguid).lifeOnMain(view).subscribe(CallObserverImpl<ExchangeDialogInfo>().apply {
      setSuccessAction {
        view.showExchangeDialog(it, item)
      }
      setErrorAction { _, _ ->

      }
    })
  }

  fun loadFirstPage() {
    Tre2Model.getPersonalList(1).lifeOnMain(view).subscribe(CallObserverImpl<Tre2ParentBean>().apply {
      setSuccessAction {
        view.showList(it.list)
        view.mBinding.apply {
          // For example, with totalPage 1, load-more is switched off after page 1.
          mRefreshLayout.setNoMoreData(it.noMorePage(1)).setEnableLoadMore(!it.noMorePage(1))
          nextPage = 2
        }
      }
      setErrorAction { _, _ ->
        view.showEmpty()
      }
    })
  }

  fun loadNextPage() {
    // Captured so the success handler checks and advances from this page; on error nextPage stays
    // put, so a retry requests the same page.
    val requestPage = nextPage
    Tre2Model.getPersonalList(requestPage).lifeOnMain(view).subscribe(CallObserverImpl<Tre2ParentBean>().apply {
      setSuccessAction {
        view.appendList(it.list)
        view.mBinding.apply {
          mRefreshLayout.setNoMoreData(it.noMorePage(requestPage)).setEnableLoadMore(!it.noMorePage(requestPage)).finishLoadMore()
          nextPage = requestPage + 1
        }
      }
      setErrorAction { _, _ ->
        view.mBinding.mRefreshLayout.finishLoadMore(false)
      }
    })
  }

  fun offShelfItem(item: Tre2Bean) {
    if (FUser.isEnabledForUser()) return
    Tre2Model.removeItem(item.rowguid).lifeOnMain(view).subscribe(CallObserverImpl<NoResult>().apply {
      setSuccessAction {
        view.removeItem(item)
      }
      setErrorAction { _, _ ->

      }
    })
  }
}
