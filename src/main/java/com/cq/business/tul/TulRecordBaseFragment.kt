/*
 * Shows a two-tab page that pairs TulChildBeheadFragment with TulChildRankFragment on top of the
 * current screen, reusing the tab container from TulChildBaseFragment.
 */
package com.cq.business.tul

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.cq.business.tul.child.TulChildBaseFragment
import com.cq.business.tul.child.TulChildBeheadFragment
import com.cq.business.tul.child.TulChildRankFragment

/**
 * 记录展示（屠龙记录、屠龙排行）
 */
class TulRecordBaseFragment : TulChildBaseFragment() {

    companion object {

        fun show(fm: FragmentManager?) {
            // A null manager makes this a no-op. The page is added over the content of
            // R.id.fragment_container rather than replacing it, and goes on the back stack so the
            // back button can pop it.
            fm ?: return
            fm.beginTransaction()
                .add(R.id.fragment_container, TulRecordBaseFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must follow super.onViewCreated, because that call binds mBinding, which setupTabs
        // reads.
        setupTabs(
            "屠龙记录" to "屠龙排行",
            arrayListOf(
                TulChildBeheadFragment(), //屠龙记录
                TulChildRankFragment(), //屠龙排行
            )
        )
    }
}
