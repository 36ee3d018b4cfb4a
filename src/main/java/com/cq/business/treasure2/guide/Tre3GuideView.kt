/*
 * A full-screen, two-step guide overlay on a translucent black background, which removes itself
 * from its parent when dismissed. The close button dismisses it at once. The icon first swaps to a
 * second picture and reveals a button, and a second tap dismisses the overlay. Each tap reports
 * its label through GuideHSAnn.
 */
package com.cq.business.treasure2.guide

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.business.treasure2.R
import com.cq.business.treasure2.databinding.Tre3GuideBinding
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq.lib.appcompat.ext.view.setSafeClickListener

class Tre3GuideView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    lateinit var binding: Tre3GuideBinding

    init {
        inflate(context, R.layout.tre3_guide, this)
        setBackgroundColor(Color.parseColor("#CC000000"))
        binding = Tre3GuideBinding.bind(this)
        binding.btnClose.setSafeClickListener {
            this@Tre3GuideView.removeFromParent()
            GuideHSAnn.reportButtonClick("01-跳过")
        }
        binding.guideIcon.setSafeClickListener {
            if (binding.guideChangeBtn.visibility == View.VISIBLE) {
                this@Tre3GuideView.removeFromParent()
                GuideHSAnn.reportButtonClick("03-点击知道了")
            } else {
                binding.guideIcon.setImageResource(R.drawable.tre3_pic_10)
                binding.guideChangeBtn.visibility = View.VISIBLE
                GuideHSAnn.reportButtonClick("02-点击继续")
            }
        }
        // The guide is marked in init, so merely constructing the view counts as shown.
        Tre3guideManager.markGuideShown()
    }
}
