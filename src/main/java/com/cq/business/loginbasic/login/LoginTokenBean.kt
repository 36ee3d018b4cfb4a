/*
 * Holds login token data and serializes itself to JSON in toString, falling back to an empty
 * string when serialization fails. newFromRefresh keeps loginId and isBindMobile and takes expire,
 * token and refreshToken from the refresh.
 */
package com.cq.business.loginbasic.login

import androidx.annotation.Keep
import com.cq.library.json.JsonUtils

@Keep
open class LoginTokenBean(
    var loginId: String = "",
    var expire: Long = 0,
    val token: String = "",
    val refreshToken: String = "",
    val isBindMobile: Int = 0
) {

    /**
     * Takes the second dot-separated segment of the token; a token with no dot makes the index
     * throw, so the result is "0".
     */
    val openId: String
        get() = try {
            token.split(".")[1]
        } catch (ignored: Throwable) {
            "0"
        }

    fun newFromRefresh(token: RefreshToken): LoginTokenBean {
        return LoginTokenBean(
            loginId,
            token.expire,
            token.token,
            token.refreshToken,
            isBindMobile
        )
    }

    override fun toString(): String {
        return JsonUtils.toJsonOrDefault(this, "")
    }
}
