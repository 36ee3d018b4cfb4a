/*
 * Watch-room fragment that supplies the watch top and bottom holders. Between view creation and
 * view destruction it runs a per-room look timer and a task tracker, and it starts Guide2509 only
 * when fromFragment returns one.
 */
package com.galnotec.room.zt.u.content

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.cq.business.task.v10.TaskV10Controller
import com.cq2.room.lib.ann.RoomHSAnn
import com.cq2.user.lib.FUser
import com.galnotec.live.guide3.v2509.Guide2509
import com.galnotec.room.model.RoomLookTimer
import com.galnotec.room.zt.base.content.FRoomFragment

class RoomWatchFragment: FRoomFragment<WatchTopHolder, WatchBottomHolder>() {

    private lateinit var taskV10Controller: TaskV10Controller
    private lateinit var roomLookTimer: RoomLookTimer

    override fun createTopHolder(content: ViewGroup): WatchTopHolder =
        WatchTopHolder(HolderContentProvider(content))

    override fun createBottomHolder(content: ViewGroup): WatchBottomHolder =
        WatchBottomHolder(HolderContentProvider(content))

    /**
     * Both lateinit fields are assigned in onViewCreated, so this relies on that having run. They
     * are stopped before super tears down the view, and the three cached store keys are dropped
     * afterwards.
     */
    override fun onDestroyView() {
        roomLookTimer.stopAndClear()
        taskV10Controller.stopTracking()
        super.onDestroyView()

        FUser.getStore().getData().remove("JoyEggFreeCount")
        FUser.getStore().getData().remove("ActivitySuperPig2025Notice")
        FUser.getStore().getData().remove("GuardV8Count")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the fragment reports another visit.
        RoomHSAnn.reportRoomVisit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        roomLookTimer = RoomLookTimer.create(roomActivity.roomId)

        Guide2509.fromFragment(this)?.startGuide()

        taskV10Controller = TaskV10Controller(this)
        taskV10Controller.startTracking()
    }
}
