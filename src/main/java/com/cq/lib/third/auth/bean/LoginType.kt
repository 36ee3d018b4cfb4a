package com.cq.lib.third.auth.bean

/**
 * Third-party account channels of an authorization.
 */
enum class LoginType {
    weChat,
    qq,
    weiBo,
    baiDu
}
