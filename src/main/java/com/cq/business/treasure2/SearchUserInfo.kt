/*
 * Wraps a user found by search together with a tips string.
 */
package com.cq.business.treasure2

import androidx.annotation.Keep

@Keep
class SearchUserInfo(
        val userInfo: UserInfo = UserInfo(),
        val tips: String = ""
)
