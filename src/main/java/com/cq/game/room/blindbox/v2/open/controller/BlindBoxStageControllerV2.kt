/*
 * Steps the blind box draw through a fixed cycle of stages and tells every registered observer
 * after each change. The state lives in a process-wide singleton, so all views share one current
 * stage. Calling enableDrawOnce before leaving DRAW_LOAD selects the shorter single-draw branch.
 * reset clears that choice and returns to INITIALIZED.
 */
package com.cq.game.room.blindbox.v2.open.controller

import com.cq.game.room.blindbox.v2.open.StageV2

object BlindBoxStageControllerV2 {
    private val observers = mutableListOf<StageObserver>()

    fun setObservers(vararg observer:StageObserver){
        observers.clear()
        observers.addAll(observer.toList())
    }

    var stage = StageV2.INITIALIZED
    var drawOnce = false

    fun isInitialized() = stage == StageV2.INITIALIZED

    /**
     * Pure mapping. With drawOnce set: INITIALIZED, DRAW_LOAD, DRAW_START_ONCE, DRAW_OPEN_ONCE,
     * INITIALIZED. Otherwise: DRAW_START, DRAW_FLY, DRAW_BOOM, DRAW_OPEN, INITIALIZED.
     */
    fun nextStage(state: StageV2): StageV2 {
        return when (state) {
            StageV2.INITIALIZED -> StageV2.DRAW_LOAD
            StageV2.DRAW_LOAD -> {
                if (drawOnce) StageV2.DRAW_START_ONCE else StageV2.DRAW_START
            }
            StageV2.DRAW_START -> {
                StageV2.DRAW_FLY
            }
            StageV2.DRAW_START_ONCE -> {
                StageV2.DRAW_OPEN_ONCE
            }
            StageV2.DRAW_FLY -> {
                StageV2.DRAW_BOOM
            }
            StageV2.DRAW_BOOM -> {
                StageV2.DRAW_OPEN
            }
            StageV2.DRAW_OPEN -> {
                StageV2.INITIALIZED
            }
            StageV2.DRAW_OPEN_ONCE -> {
                StageV2.INITIALIZED
            }
        }
    }

    fun advance(){
        stage = nextStage(stage)
        notifyStage(stage)
    }


    fun notifyStage(stageV2: StageV2){
        observers.forEach { it.onStageChanged(stageV2) }
    }

    fun enableDrawOnce(){
        drawOnce = true
    }

    /**
     * drawOnce is cleared only here, because advancing back to INITIALIZED keeps it. Observers are
     * notified even when the stage was already INITIALIZED.
     */
    fun reset (){
        drawOnce = false
        stage = StageV2.INITIALIZED
        notifyStage(stage)
    }

    interface StageObserver{
        fun onStageChanged(stageV2:StageV2)
    }
}
