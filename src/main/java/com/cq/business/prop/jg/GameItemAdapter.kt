/*
 * Binds each dialog item to its row view: the span text goes into the text view, and the image URL
 * is loaded through the image loader into the image view.
 */
package com.cq.business.prop.jg

import android.widget.ImageView

import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.prop.hc.R

class GameItemAdapter(layoutResId: Int) : BaseQuickAdapter<ConfirmGameDialog.IDialogBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: ConfirmGameDialog.IDialogBean?) {
        // A null holder or item leaves the row unbound.
        if (helper == null) return
        if (item == null) return
        helper.setText(R.id.tv_text, item.spanText)
        ImageLoader.getInstance().load(item.imgUrl, helper.getView<ImageView>(R.id.iv_img))
    }
}
