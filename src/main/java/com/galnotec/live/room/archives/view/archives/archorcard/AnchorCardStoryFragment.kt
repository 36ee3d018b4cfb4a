/*
 * Tab that embeds a story feed for the room's broadcaster as a child fragment and wires the feed's
 * blacklist and empty-state callbacks to this tab's views.
 */
package com.galnotec.live.room.archives.view.archives.archorcard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser
import com.galnotec.room.zt.FRoomManager
import com.rensano.android.activity.R
import com.rensano.dynamic.bundle.feed.StoryCreateType
import com.rensano.dynamic.bundle.feed.StoryFeedFragment

/**
 * 动态tab
 */
class AnchorCardStoryFragment : Fragment(R.layout.fragment_anchor_card_stroy) {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The feed and the empty text both use FRoom.getBroadId(). The text says "你" when that id is the
        // current user and "TA" otherwise.
        val userId= FRoom.getBroadId()
        val feedFragment= StoryFeedFragment.newInstance(StoryCreateType.ARCHIVES,userId)
        // commitAllowingStateLoss does not throw if the state is already saved, but the add can
        // then be lost on restore.
        childFragmentManager.beginTransaction().also { it.add( R.id.fragment_dynamic, feedFragment) }.commitAllowingStateLoss()
        feedFragment.addBlackNameClick {
            // Blacklist clicks do nothing when no watch activity is returned.
            FRoomManager.getWatchActivity(activity).also { it?.showBlacklistDialog() }
        }
        feedFragment.setEmptyViewShowedListener {
            view.findViewById<TextView>(R.id.text_show_empty).text=if(FUser.isTargetUser(userId)) "你没有发布动态" else "TA没有发布动态"
        }
    }
}
