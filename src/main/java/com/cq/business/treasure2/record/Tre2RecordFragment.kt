/*
 * Shows a list of exchange records in an overlay fragment that Tre2RecPresenter fills. show() adds
 * the fragment with slide animations and a back-stack entry. onViewCreated sets up the presenter
 * and binding, makes the back icon pop the stack, attaches the adapter and starts the load after
 * 300 ms. The presenter then calls setRecords on success or showEmpty on error. The adapter draws
 * two row kinds: date titles and content rows with two images, a tag and two texts.
 */
package com.cq.business.treasure2.record

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.treasure2.R
import com.cq.business.treasure2.Tre2RecordBean
import com.cq.business.treasure2.databinding.Tre2FragmentRecordBinding
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class Tre2RecordFragment : Fragment(R.layout.tre2_fragment_record) {

    /**
     * The enter and exit animations are picked only by the enter flag; transit and nextAnim are
     * ignored.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        } else {
            AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
        }
    }

    companion object {

        /**
         * A null manager makes this do nothing. addToBackStack lets the back button or
         * popBackStack remove the fragment again.
         */
        fun show(fm: FragmentManager?) {
            fm ?: return
            fm.beginTransaction().add(R.id.tre2_fragment_container, Tre2RecordFragment())
                .addToBackStack(null)
                .commit()
        }
    }

    private lateinit var mPresenter: Tre2RecPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mPresenter and mBinding are lateinit, so both must be set here before the delayed load
        // or any presenter callback reaches setRecords or showEmpty.
        mPresenter = Tre2RecPresenter(this)
        mBinding = Tre2FragmentRecordBinding.bind(view)
        mBinding.mEcBackIv.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            parentFragmentManager.popBackStack()
            NBSActionInstrumentation.onClickEventExit()
        }
        mBinding.mRv.adapter = mAdapter
        // The load is posted on the RecyclerView 300 ms after view creation, which lets the enter
        // animation play first.
        mBinding.mRv.postDelayed({
            mPresenter.loadRecords()
        }, 300)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private lateinit var mBinding: Tre2FragmentRecordBinding

    private val mAdapter =
        object : BaseMultiItemQuickAdapter<Tre2RecordBean, BaseViewHolder>(emptyList()) {

            init {
                // Type 0 inflates a content row and type 1 a date title row.
                addItemType(0, R.layout.tre2_record_item_content)
                addItemType(1, R.layout.tre2_record_item_title)
            }

            override fun convert(helper: BaseViewHolder, item: Tre2RecordBean) {
                // Title rows only set the date text; every other type is drawn as a content row.
                if (helper.itemViewType == 1) {
                    helper.setText(R.id.tvDate, item.time)
                } else {
                    ImageLoader.getInstance().load(item.outGoodsImg, helper.getView<ImageView>(R.id.iv_left))
                    ImageLoader.getInstance().load(item.inGoodsImg, helper.getView<ImageView>(R.id.iv_right))
                    helper.setImageResource(
                        R.id.iv_tag, if (item.exchangeType == 1) {
                            R.drawable.tre2_dh_tag
                        } else {
                            R.drawable.tre2_jh_tag
                        }
                    ).setText(R.id.tv_left_content, item.leftContent)
                        .setText(R.id.tv_right_content, item.rightContent)
                }

            }
        }

    /**
     * An empty list goes to showEmpty and keeps the adapter's old data. A non-empty list replaces
     * the data and shows the list in place of the empty view.
     */
    fun setRecords(list: List<Tre2RecordBean>) {
        if (list.isEmpty()) {
            showEmpty()
        } else {
            mAdapter.setNewData(list)
            mBinding.mRv.visibility = View.VISIBLE
            mBinding.mEmpty.visibility = View.GONE
        }
    }

    fun showEmpty() {
        mBinding.mRv.visibility = View.GONE
        mBinding.mEmpty.visibility = View.VISIBLE
    }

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
