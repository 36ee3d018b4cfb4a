/*
 * Supplies AgoraEngine with the Agora app id and an Android Context.
 */
package com.cq.lib.mlive.agora

import android.content.Context

interface AgoraEngineParams {
    val appId: String
    val context: Context
}
