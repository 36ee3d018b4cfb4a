/*
 * Registers the bold-selected-tab listener on a TabLayout, optionally with a callback run on each
 * selection before the bolding.
 */
@file:JvmName("TabLayoutExtKt")

package com.cq.lib.appcompat.ext.view

import com.google.android.material.tabs.TabLayout

fun TabLayout.addBoldTextListener() {
    addOnTabSelectedListener(BoldTextOnTabSelectedListenerImpl())
}

fun TabLayout.addBoldTextListenerWithCallback(onSelected: ((TabLayout.Tab?) -> Unit)?) {
    val impl = BoldTextOnTabSelectedListenerImpl()
    impl.setOnSelectedCallback(onSelected)
    addOnTabSelectedListener(impl)
}
