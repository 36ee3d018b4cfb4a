/*
 * Builds a confirm dialog from R.layout.car2_dialog with a title, a content text, a grid of up to
 * two image-and-text items, and cancel and sure buttons. Callers fill it through fillContent or
 * showItem, setContent and configureSureButton, then show it. Each button runs its listener with
 * the dialog, then dismisses the dialog unless dismissAfterClick is false.
 */
package com.cq.business.car2.dialog

import android.annotation.SuppressLint
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.car2.R
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.setTextColorSafely
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

import android.widget.ImageView

@SuppressLint("ViewConstructor")
class Car2ConfirmDialog(container: ViewDialogContainer) : ViewDialog(container) {

    private val mAdapter = object :
        BaseQuickAdapter<IDialogBean, BaseViewHolder>(
            R.layout.car2_dialog_item_view
        ) {
        // A null holder or item leaves the cell untouched. A non-empty imgUrl takes precedence
        // over imgResId, and with an empty url and imgResId 0 no image is set.
        override fun convert(holder: BaseViewHolder?, item: IDialogBean?) {
            holder ?: return
            item ?: return
            holder.setText(R.id.tv_text, item.spanText)
            if (item.imgUrl.isNotEmpty()) {
                ImageLoader.getInstance().load(item.imgUrl, holder.getView<ImageView>(R.id.iv_img))
            } else if (item.imgResId != 0) {
                holder.setImageResource(R.id.iv_img, item.imgResId)
            }
        }
    }

    private val titleView: TextView
    private val recyclerView: RecyclerView
    private val cancelView: TextView
    private val sureView: TextView
    private val contentTv: TextView

    private var cancelListener: ((Car2ConfirmDialog) -> Unit)? = null

    private var sureListener: ((Car2ConfirmDialog) -> Unit)? = null

    /**
     * Shared by both buttons; set it to false to keep the dialog open after a listener runs.
     */
    var dismissAfterClick = true

    init {
        setContentView(R.layout.car2_dialog)
        titleView = findViewById(R.id.dialog_title)
        recyclerView = findViewById<RecyclerView>(R.id.rv).apply {
            adapter = this@Car2ConfirmDialog.mAdapter
        }
        cancelView = findViewById<TextView>(R.id.dialog_cancel).apply {
            setSafeClickListener {
                cancelListener?.invoke(this@Car2ConfirmDialog)
                if (dismissAfterClick) {
                    dismiss()
                }
            }
        }
        contentTv = findViewById(R.id.tv_content)
        sureView = findViewById<TextView>(R.id.dialog_sure).apply {
            text = "确定"
            // The listener runs before dismiss, so it still sees the dialog in its shown state.
            setSafeClickListener {
                sureListener?.invoke(this@Car2ConfirmDialog)
                if (dismissAfterClick) {
                    dismiss()
                }
            }
        }
    }

    fun setContent(text: CharSequence) {
        contentTv.text = text
    }

    fun showItem(item: IDialogBean) {
        fillContent(listOf(item))
    }

    fun fillContent(beans: List<IDialogBean>) {
        // An empty list hides the grid entirely.
        if (beans.isEmpty()) {
            recyclerView.isVisible = false
        } else {
            recyclerView.isVisible = true
            // At most two items are shown, and the column count equals the item count. For
            // example, five beans show the first two in two columns, and a single bean fills one
            // column.
            val allData =
                if (beans.size > 2) beans.subList(0, 2) else beans
            recyclerView.layoutManager = object : GridLayoutManager(context, allData.size) {
                override fun canScrollVertically(): Boolean = false
            }
            mAdapter.replaceData(allData)
        }
    }

    /**
     * Sets the label, text colour and click action in one call. The label and colour fall back to
     * their defaults when omitted, and a later call replaces the earlier action.
     */
    fun configureSureButton(
        btn: CharSequence = "确认",
        color: String = "#000000",
        click: (Car2ConfirmDialog) -> kotlin.Unit,
    ) {
        sureView.text = btn
        sureView.setTextColorSafely(color)
        sureListener = click
    }

    /**
     * Item shape for the grid: text plus either an image url or a drawable resource id. An empty
     * url together with id 0 means no image is set.
     */
    interface IDialogBean {
        val imgResId: Int
        val imgUrl: String
        val spanText: CharSequence
    }
}
