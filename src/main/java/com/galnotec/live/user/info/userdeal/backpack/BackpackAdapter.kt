/*
 * Binds each ParcelBean to an item_backpack cell: it loads giftIcon into the icon view with
 * ImageLoader and fills the count, name and single-price texts.
 */
package com.galnotec.live.user.info.userdeal.backpack

import android.widget.ImageView
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensano.android.activity.R

class BackpackAdapter(layoutResId: Int) : BaseQuickAdapter<ParcelBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ParcelBean) {
        ImageLoader.getInstance().load(
            item.giftIcon,
            helper.getView<ImageView>(R.id.iv_good_icon)
        )
        // number is converted with toString, so the count shows without digit grouping.
        helper
            .setText(R.id.tv_number, item.number.toString())
            .setText(R.id.tv_name, item.goodsName)
            .setText(R.id.tv_value, item.showSinglePrice)
    }
}
