/*
 * A top header that fetches news lines on every attach and shows them in a looping banner of
 * centered white text, with swiping turned off. getLoopMsg binds the request to this view through
 * lifeOnMain. On success it installs a new MsgLoopAdapter; on error it hides the message group.
 */
package com.cq.business.tul.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cq.business.tul.databinding.TulHomeTopViewBinding
import com.cq.business.tul.model.TulModel
import com.cq.lib.xok.call.CallObserverImpl
import com.rxjava.rxlife.lifeOnMain
import com.youth.banner.adapter.BannerAdapter

class TulHomeTopView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val mBinding = TulHomeTopViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // 禁止滚动
        mBinding.tvLoopMsg.setUserInputEnabled(false)
    }

    private fun setLoopMsgData(news: List<CharSequence>) {
        // Each fetch replaces the adapter with a new one built over a copy of the list.
        mBinding.tvLoopMsg.setAdapter(MsgLoopAdapter(news.toMutableList()))
        // An empty list hides the group but keeps its space (INVISIBLE); any item shows it.
        mBinding.msgGroup.visibility = if (mBinding.tvLoopMsg.adapter.itemCount > 0) View.VISIBLE else View.INVISIBLE
    }

    fun getLoopMsg() {
        // The request is tied to this view through lifeOnMain(this). The result is fetched again every time
        // the view is attached.
        TulModel.fetchNews().lifeOnMain(this).subscribe(CallObserverImpl<List<CharSequence>>().apply {
            setSuccessAction {
                this@TulHomeTopView.setLoopMsgData(it)
            }
            // On error, the code and message are ignored, and the old adapter, if any, stays in
            // place behind the hidden group.
            setErrorAction { i: Int, s: String? ->
                this@TulHomeTopView.mBinding.msgGroup.visibility = View.INVISIBLE
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getLoopMsg()
    }

    class MsgLoopAdapter(data: MutableList<CharSequence>) :
        BannerAdapter<CharSequence, MsgLoopAdapter.BannerViewHolder>(data) {
        override fun onBindView(
            holder: BannerViewHolder,
            data: CharSequence,
            position: Int,
            size: Int
        ) {
            // Each line is bound as it is; position and size are not used.
            holder.textView.text = data
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val textView = TextView(parent.context)
            // The banner's pager needs MATCH_PARENT for its page items.
            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            textView.gravity = Gravity.CENTER
            textView.setTextColor(0xFFFFFFFF.toInt())
            // The single-argument setTextSize takes scaled pixels, so this is 11sp.
            textView.setTextSize(11f)
            return BannerViewHolder(textView)
        }

        class BannerViewHolder(view: TextView) : RecyclerView.ViewHolder(view) {
            var textView: TextView = view
        }
    }
}
