/*
 * Supplies HsSDK with its context, AppLog app id and channel, and the user fields it reports.
 */
package com.cq.lib.huoshan

import android.content.Context

interface HsSDKParam {
    val context: Context
    val appId: String
    val channel: String
    val userId: String
    val nickName: String
    val loginPid: String
    val loginSid: String
    val appVersion: String
    val deviceId: String
    val userLevel: Int
    val nobleLevel: Int
    val isAnonymous: Boolean
}
