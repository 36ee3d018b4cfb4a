/*
 * Icon that reloads from the stored guide config on every attach: type 1 loads imgUrl, any other
 * type clears the image, and layout previews skip both.
 */
package com.cq.business.loginbasic.splash

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cq.lib.appcompat.ext.view.loadImage

class NewbieIcon(context: Context, attr: AttributeSet?) : AppCompatImageView(context, attr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isInEditMode) return

        with(LoginPageConfigModel.config.guideInfo) {
            if (type == 1) {
                loadImage(imgUrl, 0)
            } else {
                setImageResource(0)
            }
        }
    }
}
