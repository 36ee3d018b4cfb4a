package com.cq.lib.third.auth.bean

/**
 * Result of a third-party authorization: channel, access token, open id and token lifetime.
 */
data class LoginAuthBean(
    val loginType: LoginType,
    val accessToken: String?,
    val openId: String?,
    val expire: Long
)
