/*
 * Medal data with an id, an image and a room id, each with a default value.
 */
package com.cq.business.guard.model

import androidx.annotation.Keep

@Keep
class Medal(
    val medalId:Int = 0,
    val medalImg:String = "",
    val roomId:Long = 0L
)
