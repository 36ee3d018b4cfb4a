/*
 * Builds activity PNG image URLs under the static resource domain from a bare name.
 */
package com.cq.game.room.blindbox.v2

import com.cq.lib.env.constants.UrlDomainConstants

object BlindBoxUrlV2 {
    /**
     * For example, "box" yields the domain plus "/img/activity/blindboxV2/android/box.png".
     */
    fun buildImageUrl(img: String): String {
        return UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/activity/blindboxV2/android/" + img + ".png"
    }
}
