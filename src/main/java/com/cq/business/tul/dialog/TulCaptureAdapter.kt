/*
 * Binds each Stage3AwardItem to one grid cell. The award image loads into iv_icon through the
 * shared ImageLoader, and the count and name fill tv_num and tv_name, so any layout passed in must
 * contain those three ids.
 */
package com.cq.business.tul.dialog

import android.widget.ImageView
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.tul.R
import com.cq.business.tul.model.Stage3AwardItem

class TulCaptureAdapter(layoutResId: Int) :
    BaseQuickAdapter<Stage3AwardItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: Stage3AwardItem) {
        ImageLoader.getInstance().load(
            ImageConfig.create(
                helper.getView<ImageView>(R.id.iv_icon),
                item.awardImg,
                ImageOptions.create(0)
            )
        )
        // The count is turned into text first, so the value is written as it is and not looked up
        // as a string resource.
        helper.setText(R.id.tv_num, item.awardCount.toString())
            .setText(R.id.tv_name, item.awardName)
    }
}
