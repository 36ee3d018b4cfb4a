/*
 * Radio button that the stage controller enables only at INITIALIZED, which locks the choice while
 * a draw is running.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import com.cq.game.room.blindbox.v2.open.StageV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxStageControllerV2

/**
 * 单选按钮，仅在初始阶段可用
 */
class BlindBoxRadioButtonV2 @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    AppCompatRadioButton(context, attributeSet),BlindBoxStageControllerV2.StageObserver{
    private var stage: StageV2 = StageV2.INITIALIZED

    override fun onStageChanged(stageV2: StageV2) {
        this.stage = stageV2
        // Every stage other than INITIALIZED disables the button.
        isEnabled = stageV2 == StageV2.INITIALIZED
    }
}
