/*
 * Image element: each bound message reloads the image into an AppCompatImageView.
 */
package com.cq2.act.parser

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.cq2.act.ActContext
import com.cq2.act.model.containsDollarSign
import com.cq2.act.model.dropFirstChar
import org.json.JSONObject

internal class ImgParser(context: ActContext, config: JSONObject) : BaseParser(context, config) {

    private val value = config.optString("value")

    override fun createView(): View {
        return ImgBinding(this)
    }

    private class ImgBinding(private val parser: ImgParser) : AppCompatImageView(parser.context), Binding {

        override fun bind(msg: JSONObject) {
            // A value like "$avatar" takes the URL straight from the message's "avatar" field,
            // empty if absent; any other value is a fixed name resolved through the context.
            val value = parser.value
            ImageLoader.getInstance().load(
                ImageConfig.create(
                    this,
                    if (value.containsDollarSign) msg.optString(value.dropFirstChar)
                    else parser.context.getImageUrl(value),
                    ImageOptions.create(0),
                    false
                )
            )
        }

    }

}
