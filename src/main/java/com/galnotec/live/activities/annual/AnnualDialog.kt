/*
 * Full-screen dialog that shows one award image with its remark text, where both the close and
 * confirm buttons just dismiss it. setGoods returns the dialog itself so a caller can chain it
 * straight into show(), as AnnualManager does.
 */
package com.galnotec.live.activities.annual

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.DialogAnnualViewBinding

@SuppressLint("ViewConstructor")
@NBSInstrumented
class AnnualDialog(container: ViewDialogContainer) : ViewDialog(container) {

    /**
     * Inflated without a parent; init makes its root the dialog content.
     */
    private val binding = DialogAnnualViewBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)

        binding.btnClose.setSafeClickListener { dismiss() }
        binding.btnConfirm.setSafeClickListener { dismiss() }
        setAnimations(0, 0)
    }

    fun setGoods(goodsUrl: String, goodsRemark: String): AnnualDialog {
        // R.drawable.annual_pic_2 is passed as the image option for the goods icon load.
        ImageLoader.getInstance().load(
            ImageConfig.create(
                binding.ivGoodIcon, goodsUrl,
                ImageOptions.create(R.drawable.annual_pic_2)
            )
        )
        binding.tvGoodNum.text = goodsRemark
        return this
    }

    /**
     * Params may be null, in which case nothing changes; otherwise width and height both become
     * MATCH_PARENT so the dialog fills its container.
     */
    override fun applyLayoutParams(params: FrameLayout.LayoutParams?) {
        params?.width = FrameLayout.LayoutParams.MATCH_PARENT
        params?.height = FrameLayout.LayoutParams.MATCH_PARENT
    }
}
