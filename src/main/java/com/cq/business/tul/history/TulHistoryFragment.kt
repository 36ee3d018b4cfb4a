/*
 * Shows the history as a full-screen grid of 8 columns. show() adds it to fragment_container on
 * the back stack. onViewCreated sets up the grid and the back button, then starts loadHistory
 * after 250 ms. loadHistory fetches a list of strings from TulModel. A non-empty result is padded
 * to whole rows and handed to the adapter, while an empty result or an error hides the grid and
 * shows the empty text instead.
 */
package com.cq.business.tul.history

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulFragmentHistoryBinding
import com.cq.business.tul.model.TulModel
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain

@SuppressLint("CheckResult")
@NBSInstrumented
internal class TulHistoryFragment : Fragment(R.layout.tul_fragment_history) {

    companion object {

        fun show(fm: FragmentManager?) {
            // A null manager makes this a no-op.
            fm ?: return
            fm.beginTransaction()
                    .add(R.id.fragment_container, TulHistoryFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        }
    }

    /**
     * Set in onViewCreated; the load callbacks depend on it, and they can only run after the 250
     * ms post, by which time the binding exists.
     */
    private lateinit var mBinding: TulFragmentHistoryBinding

    private val mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tul_rv_history_item) {

        override fun convert(helper: BaseViewHolder, item: String) {
            // Any other value, including the empty padding strings, maps to 0; setImageResource(0)
            // leaves the cell without an image.
            val imageDrawable = when (item) {
                "1" -> R.drawable.tul_v3_pic_10
                "2" -> R.drawable.tul_v3_pic_11
                "3" -> R.drawable.tul_v3_pic_12
                else -> 0
            }
            helper.setImageResource(R.id.image, imageDrawable)
            // The tag shows only on the cell at position 0.
            helper.setVisible(R.id.iv_tag, helper.layoutPosition == 0)

            // Rows have 8 cells, so even rows are shaded and odd rows get colour 0, which is
            // transparent; for example position 5 falls in row 0 and is shaded, while position 13
            // falls in row 1 and is not.
            val row = helper.layoutPosition / 8
            helper.itemView.setBackgroundColor(
                if (row % 2 == 0) {
                    Color.parseColor("#FF302725")
                } else {
                    0
                }
            )
        }
    }

    // Pads the list with empty cells so the last row of the 8-column grid is full.
    private fun padToGrid(list: List<String>): List<String> {
        val result = mutableListOf<String>()
        result.addAll(list)

        // Example: 13 items give extra 5, so 3 blanks are added and the list grows to 16.
        val extra = list.size % 8

        // A size that is already a multiple of 8 comes back as an unchanged copy.
        if (extra == 0) {
            return result
        }

        val needMore = 8 - extra

        repeat(needMore) {
            result.add("")
        }
        return result
    }

    /**
     * Only the direction matters: entering loads the open animation and leaving loads the close
     * one, while transit and nextAnim are ignored.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter) {
            AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        } else {
            AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = TulFragmentHistoryBinding.bind(view)

        mBinding.rv.run {
            layoutManager = GridLayoutManager(context, 8)
            adapter = mAdapter
        }
        mBinding.btnBack.setSafeClickListener {
            parentFragmentManager.popBackStack()
        }

        // Posting on the root view runs the load on the main thread 250 ms after the view is
        // created.
        mBinding.root.postDelayed({
            loadHistory()
        }, 250)
        FragmentTrackHelper.onFragmentViewCreated(this@TulHistoryFragment, view, savedInstanceState)
    }

    private fun loadHistory() {
        // lifeOnMain ties the subscription to this fragment's lifecycle and delivers results on
        // the main thread, so the callbacks can touch views.
        TulModel
                .fetchResources()
                .lifeOnMain(this)
                .subscribe(
                        CallObserverImpl<List<String>>().apply {
                            onSuccess {

                                val data = it

                                val isEmpty = data.isEmpty()

                                // An empty list skips padding because padding an empty list would
                                // still leave nothing to show.
                                if (isEmpty) {
                                    mBinding.rv.visibility = View.GONE
                                    mBinding.tvEmpty.visibility = View.VISIBLE
                                } else {
                                    mBinding.rv.visibility = View.VISIBLE
                                    mBinding.tvEmpty.visibility = View.GONE
                                    mAdapter.replaceData(padToGrid(data))
                                }
                            }
                            // A failure is shown exactly like an empty result.
                            setErrorAction { _, _ ->
                                mBinding.rv.visibility = View.GONE
                                mBinding.tvEmpty.visibility = View.VISIBLE
                            }
                        }
                )
    }

}
