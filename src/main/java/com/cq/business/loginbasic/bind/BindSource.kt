package com.cq.business.loginbasic.bind

/**
 * Maps login types and source strings to the bind-source codes and display names.
 */
object BindSource {

    fun toSourceCode(loginType: Int): String {
        // For example, loginType 3 gives "1003".
        return (loginType + 1000).toString()
    }

    fun getSourceName(source: String?): String? {
        when (source) {
            "1" -> return "砸蛋"
            "4" -> return "聊天"
            "7" -> return "绑定手机号"
            "12" -> return "充值"
        }
        return null
    }

    fun normalizeSource(source: String): String {
        // "07" becomes "7"; non-numeric input such as "abc" becomes "15".
        return source.toIntOrNull()?.toString() ?: "15"
    }
}
