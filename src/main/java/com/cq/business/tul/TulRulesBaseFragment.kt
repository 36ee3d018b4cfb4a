/*
 * Shows a two-tab page that pairs TulChildRuleFragment with TulChildFetchFragment on top of the
 * current screen, reusing the tab container from TulChildBaseFragment.
 */
package com.cq.business.tul

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.cq.business.tul.child.TulChildBaseFragment
import com.cq.business.tul.child.TulChildFetchFragment
import com.cq.business.tul.child.TulChildRuleFragment

/**
 * 活动规则（活动攻略、获得记录）
 */
class TulRulesBaseFragment : TulChildBaseFragment() {

    companion object {

        fun show(fm: FragmentManager?) {
            // A null manager makes this a no-op. Adding rather than replacing keeps the screen
            // underneath, and the back-stack entry is what the back button later pops.
            fm ?: return
            fm.beginTransaction()
                .add(R.id.fragment_container, TulRulesBaseFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must follow super.onViewCreated, because that call binds mBinding, which setupTabs
        // reads.
        setupTabs(
            "活动攻略" to "获得记录",
            arrayListOf(
                TulChildRuleFragment(), //活动攻略
                TulChildFetchFragment(), //获得记录
            )
        )
    }
}
