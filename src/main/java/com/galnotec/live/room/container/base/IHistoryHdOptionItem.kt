/*
 * Items that can open their history target from a given Context.
 */
package com.galnotec.live.room.container.base

import android.content.Context

interface IHistoryHdOptionItem {

    fun historyOptionClick(context: Context)
}
