/*
 * Copies a stage like the other stage beans and also carries the winning bet id.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep

@Keep
class Stage3Bean(
    stage: StageBase = StageBase(),
    isInit: Boolean = false,

    val winBetId: Int = 0,
) : StageBase(
    stage.gameId,
    stage.countdown,
    isInit
)
