/*
 * Shows a leaderboard. Once the view exists, it waits 100 ms on the main scheduler and then
 * fetches a PlayRank. The result fills three places: a separately inflated header holding the
 * first three entries, the adapter list of later entries, and an included row for the current
 * user. Because the header is added to the adapter, every adapter layout position shifts by one,
 * and the item binding relies on that shift. The lifecycle overrides report to Tracker before
 * calling super.
 */
package com.cq.business.tul.child

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.imageload.v2.ImageLoader
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulFragmentChildRankBinding
import com.cq.business.tul.databinding.TulRankTop3Binding
import com.cq.business.tul.model.PlayRank
import com.cq.business.tul.model.PlayRankItem
import com.cq.business.tul.model.TulModel
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.truncateWithSuffix
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import java.util.concurrent.TimeUnit

@NBSInstrumented
class TulChildRankFragment : Fragment(R.layout.tul_fragment_child_rank) {
    val mAdapter: BaseQuickAdapter<PlayRankItem, BaseViewHolder> =
        object : BaseQuickAdapter<PlayRankItem, BaseViewHolder>(R.layout.tul_rank_item) {
            // The header view occupies layout position 0, so the first data row has layoutPosition
            // 1 and shows 1 + 3 = 4, the second shows 5, and so on.
            override fun convert(helper: BaseViewHolder, item: PlayRankItem) {
                ImageLoader.getInstance().load(item.avatar, helper.getView<ImageView>(R.id.iv_icon))
                // The header holds the top 3, so list items start at rank 4
                helper.setText(R.id.tv_rank_num, (helper.layoutPosition + 3).toString())
                    .setText(R.id.tv_nick_name, item.shortName)
                    .setText(R.id.tv_behead_num, "斩杀次数${item.amount}次")

                // Odd layout positions get the translucent dark background and even ones stay
                // transparent. With the header at 0, rank 4 (position 1) is shaded, rank 5 is not,
                // and the rows alternate from there.
                helper.itemView.setBackgroundColor(
                    if (helper.layoutPosition % 2 == 1) Color.parseColor(
                        "#4d000000"
                    ) else Color.TRANSPARENT
                )
            }
        }

    /**
     * Assigned in onViewCreated, and bindMyInfo reads it, so updateRank must not run before the
     * view is created.
     */
    lateinit var mBinding: TulFragmentChildRankBinding

    /**
     * Every write through this binding uses safe calls, so bindTop3 does nothing if it is still
     * null.
     */
    var top3Binding: TulRankTop3Binding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = TulFragmentChildRankBinding.bind(view)
        mBinding.rv.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // Inflated with no parent and then handed to the adapter as its header, which is what
        // makes it position 0.
        top3Binding = TulRankTop3Binding.bind(View.inflate(context, R.layout.tul_rank_top3, null))
        mAdapter.addHeaderView(top3Binding?.root)

        // loadRank runs 100 ms after onViewCreated, on the main scheduler.
        XScheduler.getMainScheduler().postDelayed({
            loadRank()
        }, 100, TimeUnit.MILLISECONDS)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun loadRank() {
        // lifeOnMain ties the subscription to this fragment's lifecycle. Only a success action is
        // set, so failures fall to CallObserverImpl's default handling.
        TulModel.fetchRank().lifeOnMain(this)
            .subscribe(CallObserverImpl<PlayRank>()
                .also {
                    it.successAction = { playRank ->
                        updateRank(playRank)
                    }
                })
    }

    /**
     * Fills the header, then the list, then the user's own row. replaceData swaps out the previous
     * list, so a second load does not append duplicates.
     */
    fun updateRank(playRank: PlayRank) {
        bindTop3(playRank)
        mAdapter.replaceData(playRank.seven)
        bindMyInfo(playRank)
    }

    fun bindMyInfo(playRank: PlayRank) {
        val me = playRank.myInfo
        ImageLoader.getInstance().load(me.avatar, mBinding.include.ivIcon)
        // Only ranks 1 through 10 are shown as numbers. Rank 0, negative ranks or 11 and above,
        // e.g. 12, show the not-ranked label instead.
        mBinding.include.tvRankNum.text = if (me.rank in 1..10) {
            me.rank.toString()
        } else {
            "未上榜"
        }
        // The nickname passes through truncateWithSuffix with a limit of 6, the same limit the
        // header entries use.
        mBinding.include.tvNickName.text = me.nickName.truncateWithSuffix(6)
        mBinding.include.tvBeheadNum.text = "斩杀次数${me.amount}次"
    }

    fun bindTop3(playRank: PlayRank) {
        // A userId above 0 marks the slot as filled. Otherwise the slot gets the default image and
        // fixed placeholder text with a count of 0. The same rule repeats for the second and third
        // slots.
        if (playRank.first.userId > 0) {
            ImageLoader.getInstance().load(playRank.first.avatar, top3Binding?.ivNo1)
            top3Binding?.tvNo1Text?.text =
                playRank.first.nickName.truncateWithSuffix(6) + "\n斩杀次数${playRank.first.amount}次"
        } else {
            top3Binding?.ivNo1?.setImageResource(R.drawable.default_img)
            top3Binding?.tvNo1Text?.text = "虚伪以待\n斩杀次数0次"
        }
        if (playRank.second.userId > 0) {
            ImageLoader.getInstance().load(playRank.second.avatar, top3Binding?.ivNo2)
            top3Binding?.tvNo2Text?.text =
                playRank.second.nickName.truncateWithSuffix(6) + "\n斩杀次数${playRank.second.amount}次"
        } else {
            top3Binding?.ivNo2?.setImageResource(R.drawable.default_img)
            top3Binding?.tvNo2Text?.text = "虚伪以待\n斩杀次数0次"
        }
        if (playRank.third.userId > 0) {
            ImageLoader.getInstance().load(playRank.third.avatar, top3Binding?.ivNo3)
            top3Binding?.tvNo3Text?.text =
                playRank.third.nickName.truncateWithSuffix(6) + "\n斩杀次数${playRank.third.amount}次"
        } else {
            top3Binding?.ivNo3?.setImageResource(R.drawable.default_img)
            top3Binding?.tvNo3Text?.text = "虚伪以待\n斩杀次数0次"
        }
    }

    /**
     * This and the next three overrides each notify Tracker first and then call super.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        Tracker.onResume(this)
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
