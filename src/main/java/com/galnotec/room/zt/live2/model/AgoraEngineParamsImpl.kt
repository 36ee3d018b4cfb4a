/*
 * Supplies the Agora engine with a fixed app id and the application context.
 */
package com.galnotec.room.zt.live2.model

import android.content.Context
import com.cq.lib.appcompat.appContext
import com.cq.lib.mlive.agora.AgoraEngineParams

object AgoraEngineParamsImpl : AgoraEngineParams {
    override val appId: String
        get() = "YOUR_AGORA_APP_ID"
    override val context: Context
        get() = appContext
}
