package com.cq.game.room.blindbox.v2.open

/**
 * Stages of one blind box draw, stepped by BlindBoxStageControllerV2.
 */
enum class StageV2 {
    INITIALIZED,
    DRAW_LOAD,
    DRAW_START,
    DRAW_START_ONCE,
    DRAW_FLY,
    DRAW_BOOM,
    DRAW_OPEN,
    DRAW_OPEN_ONCE,
}
