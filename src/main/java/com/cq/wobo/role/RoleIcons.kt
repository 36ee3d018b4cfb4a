/*
 * Maps user and room roles to drawable resource ids, some looked up by name through LevelImage and
 * the rest fixed resources.
 */
package com.cq.wobo.role

import com.cq.wobo.LevelImage
import com.cq.wobo.R

object RoleIcons {
    @JvmStatic
    fun getCustomerIcon(type: Int): Int {
        return LevelImage.getResourceId("im_session_icon_customer_${type}")
    }

    @JvmStatic
    fun getAdminIcon(): Int {
        return R.drawable.permissions_admin
    }

    @JvmStatic
    fun getRoomRoleIcon(roomRole: Int): Int {
        // Only 255, 1 and 100 have icons; any other role gives 0, which is not a valid resource
        // id.
        return when (roomRole) {
            255 -> R.drawable.room_owner
            1 -> R.drawable.permissions_manage
            100 -> R.drawable.permissions_second
            else -> 0
        }
    }

    @JvmStatic
    fun getBroadcastIcon(): Int {
        return R.drawable.im_session_icon_broad
    }

    @JvmStatic
    fun getOfficialIcon(): Int {
        return R.drawable.im_session_icon_offical
    }
}
