/*
 * One remark segment for XSpannableContent: its content renders as text in its own color at size
 * 11, never as an image.
 */
package com.galnotec.live.user.info.userdeal.backpack

import androidx.annotation.Keep
import com.galnotec.live.spanable.XSpannableContent

@Keep
class RemarkItem : XSpannableContent.Item() {

    private val content: String = ""

    private val color: String = ""

    override fun content(): CharSequence = text(content, color, 11)

    override fun isImage() = false

}
