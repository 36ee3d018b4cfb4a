/*
 * Rebuilds a StageBase from another stage's gameId and countdown plus an init flag.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep

@Keep
class Stage2Bean(
    stage: StageBase = StageBase(),
    isInit: Boolean = false,
) : StageBase(
    stage.gameId,
    stage.countdown,
    isInit
)
