/*
 * Shows each string item as the text of one item_privacy_view row; if the holder is null, no text
 * is set.
 */
package com.galnotec.live.pravacy

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensano.android.activity.R

class PrivacyAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_privacy_view) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.item_privacy_text, item)
    }


}
