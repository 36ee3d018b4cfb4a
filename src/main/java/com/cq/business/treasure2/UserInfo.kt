/*
 * Profile fields for a user; absAvatar passes the stored avatar value through
 * ImageUrlConstants.getAvatar on each read.
 */
package com.cq.business.treasure2

import androidx.annotation.Keep
import com.cq.lib.env.constants.ImageUrlConstants

@Keep
class UserInfo(
  val userId: Long = 0,
  val nickName: String = "",
  val avatar: String = "",
  val consumeLevel: Int = 0,
  val nobleLevel: Int = 0,
) {

  val absAvatar: String get() = ImageUrlConstants.getAvatar(avatar)
}
