/*
 * Shows the account's blacklist and lets each entry be removed. onCreate wires the list adapter
 * and the empty view, then load fetches the list with BlackListHelper.fetchBlackList and switches
 * the empty view between loading, empty, error and hidden; tapping the empty view runs load again.
 * Removing an entry calls BlackListHelper.removeBlack, and its callback drops that row from the
 * adapter on the UI thread.
 */
package com.galnotec.blacklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.observer.XOKObserver
import com.cq.res.lib.widget.Xiu8EmptyView
import com.galnotec.blacklist.adapter.BlackListAdapter
import com.galnotec.blacklist.bean.BlackListBean
import com.galnotec.blacklist.bean.ItemBlackBean
import com.galnotec.blacklist.model.BlackListHelper
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.rensano.android.activity.databinding.ActivityBlackListBinding
import io.reactivex.android.schedulers.AndroidSchedulers

/** 黑名单: the users the own account blacklisted, each with 解除拉黑. */
class BlackListActivity : Xiu8Activity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            ActivityPromoter.startActivity(context, Intent(context, BlackListActivity::class.java))
        }
    }

    val adapter = BlackListAdapter(ArrayList<ItemBlackBean>())
    /**
     * Assigned in onCreate before the first load call, which is the first code to use it.
     */
    lateinit var emptyView: Xiu8EmptyView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityBlackListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.mBlackListRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.mBlackListRecyclerView.adapter = adapter
        emptyView = binding.mEmptyView
        emptyView.setSafeClickListener { load() }
        adapter.setOnUnShieldClickLister { bean ->
            BlackListHelper.removeBlack(bean.userId) {
                // runOnUiThread keeps the adapter and empty view changes on the main thread,
                // whatever thread the removeBlack callback runs on.
                runOnUiThread {
                    // The row is found by its bean when the callback runs, not by its position at
                    // tap time, so rows removed meanwhile do not shift the target.
                    adapter.remove(adapter.data.indexOf(bean))
                    // Removing the last row shows the empty state without a reload.
                    if (adapter.data.isEmpty()) emptyView.showEmpty()
                }
            }
        }
        load()
    }

    private fun load() {
        emptyView.showLoading()
        BlackListHelper.fetchBlackList(1, 10000)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : XOKObserver<BlackListBean>() {
                override fun onSuccess(listBean: BlackListBean) {
                    // orEmpty turns a null list into an empty one, so the empty state shows
                    // instead of failing.
                    adapter.replaceData(listBean.getList().orEmpty())
                    if (adapter.data.isEmpty()) emptyView.showEmpty() else emptyView.hide()
                }

                override fun onErrorEvent(errorCode: Int, errorMessage: String?): Boolean {
                    emptyView.showError()
                    return true
                }
            })
    }
}
