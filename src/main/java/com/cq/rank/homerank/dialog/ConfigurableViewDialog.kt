/*
 * Bottom sheet that, once attached, fetches help text lines for the business named by key and
 * lists them. If the list is empty or the request fails, it shows a centred placeholder instead.
 */
package com.cq.rank.homerank.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq.rank.R
import com.cq.rank.homerank.HomeRankUrlConstants
import com.rxjava.rxlife.lifeOnMain

/**
 * key is sent unchanged as the businessName request parameter.
 */
@SuppressLint("ViewConstructor")
class ConfigurableViewDialog(
    container: ViewDialogContainer,
    val key: String
) : ViewDialog(container) {

    /**
     * Created with the dialog, so init can bind it to the list.
     */
    private val adapter = Adapter()

    init {
        setContentView(R.layout.dialog_configurable_help)
        val rv = findViewById<RecyclerView>(R.id.tv_rv)
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = adapter
    }

    /**
     * Full width, 250dp tall and pinned to the bottom; a null lp is left untouched.
     */
    override fun applyLayoutParams(lp: FrameLayout.LayoutParams?) {
        super.applyLayoutParams(lp)
        lp?.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = context.dipToPx(250f)
            it.gravity = Gravity.BOTTOM
        }
    }

    /**
     * The fetch starts on each attach, not at construction.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getData()
    }

    private fun getData() {
        val url = HomeRankUrlConstants.descriptionQueryUrl
        // Sends login parameters plus businessName and parses the "content" field as a list of
        // strings. lifeOnMain delivers results on the main thread, tied to this view's lifecycle.
        XOk.get(url).addXiu(
            XiuMap.login().add("businessName", key)
        ).asCusListParser(String::class.java, "content")
            .lifeOnMain(this)
            .subscribe(
                CallObserverImpl<List<String>>().apply {
                    // An empty list and an error lead to the same placeholder.
                    setSuccessAction {
                        if (it.isEmpty()) {
                            setEmpty("暂无说明")
                        } else setData(it)
                    }
                    setErrorAction { _, _ ->
                        setEmpty("暂无说明")
                    }
                }
            )
    }

    /**
     * Replaces all rows at once; it is also callable from outside.
     */
    fun setData(data: List<String>) {
        adapter.replaceData(data)
    }

    /**
     * The placeholder is added as a header view, so it shows with zero rows, and its 250dp height
     * matches the dialog.
     */
    private fun setEmpty(content: String) {
        val tv = TextView(context)
        tv.text = content
        tv.textSize = 15f
        tv.setTextColor(Color.BLACK)
        tv.paint.isFakeBoldText = true
        tv.gravity = Gravity.CENTER_HORIZONTAL
        tv.setPadding(0, context.dipToPx(50f), 0, 0)
        tv.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dipToPx(250f))
        adapter.addHeaderView(tv)
    }

    /**
     * Each row binds its string to rank_context.
     */
    class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_configurable_item) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.rank_context, item)
        }
    }
}
