package com.cq.business.treasure2.spot.utils

import android.view.View
import com.cq.business.treasure2.PublishConfig
import com.cq.business.treasure2.PublishPropInfo
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.cq.lib.appcompat.ext.extra.removeExtraValue

/**
 * Values the stall screens keep on their views. Storing null removes the key, so a later read
 * returns null.
 */
fun View.getProp(): PublishPropInfo? = getExtraValue("@prop") as PublishPropInfo?

fun View.setProp(prop: PublishPropInfo?) {
    if (prop == null) removeExtraValue("@prop") else putExtraValue("@prop", prop)
}

/**
 * The user picked as exchange partner; null while no search result is showing.
 */
fun View.getTargetId(): Long? = getExtraValue("@targetId") as Long?

fun View.setTargetId(targetId: Long?) {
    if (targetId == null) removeExtraValue("@targetId") else putExtraValue("@targetId", targetId)
}

fun View.getConfig(): PublishConfig? = getExtraValue("@config") as PublishConfig?

fun View.setConfig(config: PublishConfig?) {
    if (config == null) removeExtraValue("@config") else putExtraValue("@config", config)
}

/**
 * Reads false until set.
 */
var View.isVip: Boolean
    get() = getExtraValue("@isVip") as Boolean? ?: false
    set(value) {
        putExtraValue("@isVip", value)
    }
