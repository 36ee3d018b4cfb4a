/*
 * Watches fragment destruction in the activity. When a Tre2StallPFragment is destroyed, it asks
 * the fragment tagged "#Tre2Fragment" to run reportMoneyTg.
 */
package com.cq.business.treasure2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cq.business.treasure2.spot.Tre2StallPFragment

class MfLifecycleCallback : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f)
        if(f is Tre2StallPFragment){
            (fm.findFragmentByTag("#Tre2Fragment") as? Tre2Fragment)?.reportMoneyTg()
        }
    }
}
