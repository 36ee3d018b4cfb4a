/*
 * Holds the logged-in user's profile fields and derives display values from them; @Keep keeps the
 * class from being removed or renamed by code shrinking. getAbsAvatar turns the stored avatar path
 * into a full medium-size URL, and getSignInfoShowed substitutes fixed text when signInfo is
 * empty. The is* checks each compare one integer field with a fixed code. toString serialises the
 * whole object to JSON.
 */
package com.cq.business.loginbasic.login

import androidx.annotation.Keep
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.library.json.JsonUtils

/**
 * @Describe 登陆后的用户model，重要
 */
@Keep
class LoginUser(

    val userId: Long = 0,
    val isBroad: Int = 0,
    var nobleLevel: Int = 0,
    val nobleMarkId: Int = 0,
    var signInfo: String = "",
    val coolId: Long = 0,
    val nickColor: String = "",
    val broadFamilyId: Long = 0,
    val fansCount: Int = 0,
    //公会
    val broadFamilyName: String = "",
    val familyName: String = "",
    val exp: Long = 0,
    val storyCount: Int = 0,
    var level: Int = 0,
    val consumeStar: Int = 0,
    var nickName: String = "",
    val upExp: Long = 0,
    var isUpdateAvatar: Int = 0,
    val frame: String = "",
    val role: Int = 0,
    var gender: Int = 2,
    val regional: String = "",
    var contribute: Long = 0,
    val guildName: String = "",
    val broadLevel: Int = 0,
    var amount: Long = 0L,
    val richId: Long = 0,
    val attentionCount: Int = 0,
    var avatar: String = "",
    val familyRole: Int = 0,
    val isNeedPhone: Int = 0,
    val isBind: Int = 0,
    val registTime: Long = 0L,

    ) {
    /**
     * 获取完整头像地址
     */
    fun getAbsAvatar(): String {
        // An empty avatar returns "" rather than a URL built from nothing, so callers can still
        // test the result for emptiness.
        if (avatar.isEmpty()) {
            return ""
        }
        return ImageUrlConstants.getAvatarMediumUrl(avatar)
    }

    /**
     * 个性签名,没有就返回默认文案
     */
    fun getSignInfoShowed(): String {
        var signInfoshow: String = signInfo
        // Fallback text depends on isBroadcaster and gender: gender 1 reads as male, any other value,
        // including the default 2, reads as female.
        if (signInfoshow.isEmpty()) { //没有
            // Only an empty signInfo is replaced; whitespace-only text is returned unchanged.
            signInfoshow = if (isBroadcaster()) { //是主播
                val gender =
                    if (gender == 1) "帅哥" else "美女"
                "${gender}主播一枚~"

            } else "棉花糖小粉丝一枚~"
        }

        return signInfoshow
    }

    fun isBroadcaster(): Boolean {
        // Only the value 1 counts as a broadcaster; the default 0 and any other code do not.
        return isBroad == 1
    }

    fun isGuest(): Boolean {//是否为游客
        // A role of 10 marks a guest; every other role, including the default 0, does not.
        return role == 10
    }

    fun isGui(): Boolean {
        // isGui and isXiu both read nobleMarkId, so at most one of them is true, and the default 0
        // makes both false.
        return nobleMarkId == 2
    }


    fun isXiu(): Boolean {
        return nobleMarkId == 1
    }

    override fun toString(): String {
        // If serialisation fails, the default argument makes this return an empty string instead
        // of throwing.
        return JsonUtils.toJsonOrDefault(this, "")
    }


}
