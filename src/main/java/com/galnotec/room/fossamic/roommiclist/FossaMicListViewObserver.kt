/*
 * Filters mic queue notifications for a view: each non-error MicObserverData payload is scanned up
 * to its third entry, type 1 entries are kept, and the result goes to view.updateMics on the main
 * scheduler.
 */
package com.galnotec.room.fossamic.roommiclist

import com.cq.framework.v3.os.scheduler.XScheduler
import com.galnotec.room.fossamic.model.MicObserverData
import com.galnotec.room.fossamic.model.MicQueueBean
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

class FossaMicListViewObserver(val view: FossaMicListView) : Observer {

    override fun update(o: Observable?, arg: Any?) {
        val data = arg as? MicObserverData ?: return
        if (data.isError) {
            return
        }
        val list = data.list
        val micData = ArrayList<MicQueueBean>(3)
        val size = list.size

        // Only the first three entries are checked
        var i = 0
        // Stops at index 3, so types 1,2,1,1,1 yield only entries 0 and 2.
        while (i < size && i != 3) {
            val item = list[i]
            if (item.type == 1) {
                micData.add(item)
            }
            i++
        }

        XScheduler.mainScheduler.post {
            view.updateMics(micData)
        }
    }
}
