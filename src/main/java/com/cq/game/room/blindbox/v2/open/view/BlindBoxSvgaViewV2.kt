/*
 * Plays the box animation that matches the current box type and draw stage. svgaPaths is indexed
 * as [box type][phase]: phase 0 is the idle clip, phase 1 plays during DRAW_START and phase 2 is
 * the opening clip at DRAW_BOOM. The type comes from boxInfo.boxIndex set by the data controller
 * and falls back to 0 while no data has arrived. Idle and draw clips repeat, while the opening
 * clip plays once.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.content.Context
import android.util.AttributeSet
import com.cq.game.room.blindbox.v2.open.InfoItem
import com.cq.game.room.blindbox.v2.open.StageV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxDataControllerV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxStageControllerV2
import com.cq.game.room.blindbox.v2.open.playSvga
import com.opensource.svgaplayer.SVGAImageView

/**
 * 盲盒礼盒动效
 */
class BlindBoxSvgaViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : SVGAImageView(context, attrs), BlindBoxDataControllerV2.DataObserver,
    BlindBoxStageControllerV2.StageObserver {

    private var boxInfo: InfoItem? = null
    /**
     * Rows are box types 1 to 3 and columns are idle, draw and open, so boxIndex must be 0, 1 or
     * 2.
     */
    private val svgaPaths = arrayOf(
        arrayOf(
            "blindBoxV2/box_type_1/gaojihezi_daiji.svga",
            "blindBoxV2/box_type_1/gaojihezi_chai.svga",
            "blindBoxV2/box_type_1/gaojihezi_kai.svga"
        ),
        arrayOf(
            "blindBoxV2/box_type_2/xiyouhezi_daiji.svga",
            "blindBoxV2/box_type_2/xiyouhezi_chai.svga",
            "blindBoxV2/box_type_2/xiyouhezi_kai.svga"
        ),
        arrayOf(
            "blindBoxV2/box_type_3/chuanshuohezi_daiji.svga",
            "blindBoxV2/box_type_3/chuanshuohezi_chai.svga",
            "blindBoxV2/box_type_3/chuanshuohezi_kai.svga"
        )
    )

    init {
        this.setLoops(-1)
        // Starts the first box type's idle clip before any data arrives, so the view is never
        // blank.
        playSvga(svgaPaths[0][0])
    }

    override fun onDataChanged(boxData: InfoItem) {
        this.boxInfo = boxData
        // New box data restarts the idle clip for that box type, whatever the current stage is.
        this.setLoops(-1)
        playSvga(svgaPaths[boxInfo?.boxIndex ?: 0][0])
    }

    override fun onStageChanged(stageV2: StageV2) {
        when (stageV2) {
            StageV2.DRAW_START -> {
                this.setLoops(-1)
                playSvga(svgaPaths[boxInfo?.boxIndex ?: 0][1])
            }
            StageV2.INITIALIZED -> {
                this.setLoops(-1)
                playSvga(svgaPaths[boxInfo?.boxIndex ?: 0][0])
            }
            StageV2.DRAW_BOOM -> {
                // Only the opening clip plays once; it then stays until INITIALIZED or new data
                // starts the idle loop again.
                this.setLoops(1)
                playSvga(svgaPaths[boxInfo?.boxIndex ?: 0][2])
            }
            else -> {

            }
        }
    }
}
