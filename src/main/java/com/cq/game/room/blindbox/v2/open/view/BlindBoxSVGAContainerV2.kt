/*
 * Plays the transition effects of a draw on top of the box. DRAW_START shows the inhalation SVGA
 * and stops the boom. DRAW_BOOM stops the inhalation and plays the boom clip from svgaPath once,
 * then calls the callback set by setEndCall. INITIALIZED stops both clips. Box data from the data
 * controller is stored in boxInfo.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cq.game.room.blindbox.v2.databinding.BlindBoxOpenTransitionV2Binding
import com.cq.game.room.blindbox.v2.open.InfoItem
import com.cq.game.room.blindbox.v2.open.StageV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxDataControllerV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxStageControllerV2
import com.cq.game.room.blindbox.v2.open.playSvgaWithCallback
import com.cq.game.room.blindbox.v2.open.show
import com.cq.game.room.blindbox.v2.open.showAll
import com.cq.game.room.blindbox.v2.open.stopAll

/**
 * 盲盒动效容器
 */
class BlindBoxSVGAContainerV2 @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet), BlindBoxDataControllerV2.DataObserver,
    BlindBoxStageControllerV2.StageObserver {

    private val svgaPath = "blindBoxV2/sheguang/kaihesheguang.svga"
    /**
     * lateinit, so setEndCall must be called before the DRAW_BOOM stage arrives.
     */
    private lateinit var endCall: () -> Unit
    private var boxInfo: InfoItem? = null
    /**
     * Inflated with attachToParent set to true, so both SVGA views become children of this
     * container when it is built.
     */
    val binding: BlindBoxOpenTransitionV2Binding = BlindBoxOpenTransitionV2Binding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    fun setEndCall(endCall: () -> Unit) {
        this.endCall = endCall
    }

    override fun onDataChanged(boxData: InfoItem) {
        this.boxInfo = boxData
    }

    override fun onStageChanged(stageV2: StageV2) {
        when (stageV2) {
            StageV2.DRAW_START -> {
                showAll(binding.svgaInhalation)
                stopAll(binding.svgaBoom)
                binding.svgaInhalation.startAnimation()
            }
            StageV2.DRAW_BOOM -> {
                // Loops is set to 1 before playing, so the boom runs once and its end can trigger
                // endCall.
                binding.svgaBoom.setLoops(1)
                stopAll(binding.svgaInhalation)
                binding.svgaBoom.show()
                binding.svgaBoom.playSvgaWithCallback(svgaPath) {
                    endCall()
                }
            }
            StageV2.INITIALIZED -> {
                stopAll(binding.svgaBoom, binding.svgaInhalation)
            }
            else -> {

            }
        }
    }
}
