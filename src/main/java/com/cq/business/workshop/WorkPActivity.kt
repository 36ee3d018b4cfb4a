/*
 * Hosts WorkshopFragment and, when any fragment in its manager tree is destroyed, calls
 * reportMoneyTag on the tagged WorkshopFragment.
 */
package com.cq.business.workshop

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galnotec.live.immerse2.Xiu8Activity

class WorkPActivity : Xiu8Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.workp_activity)
        // Only on first creation; after recreation the manager restores the fragment itself.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(
                R.id.mWorkpContainer, WorkshopFragment(),
                "#WorkshopFragment"
            )
            .commit()
        // true also covers nested child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            fragmentLifecycleCallbacks,
            true
        )
    }

    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Tag must match the replace call; a missing fragment skips the call.
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentDestroyed(fm, f)
            (supportFragmentManager.findFragmentByTag(
                "#WorkshopFragment"
            ) as? WorkshopFragment)?.reportMoneyTag()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps the manager from holding this callback after destruction.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
    }
}
