/*
 * Hosts Tre2Fragment under the tag "#Tre2Fragment" and registers MfLifecycleCallback on the same
 * fragment manager. Together these make the destruction of a stall fragment trigger the report
 * call on the hosted fragment.
 */
package com.cq.business.treasure2

import android.os.Bundle
import com.galnotec.live.immerse2.Xiu8Activity

class Tre2Activity : Xiu8Activity() {

    private val lifecycleCallback = MfLifecycleCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tre2_activity)
        // This tag must match the one MfLifecycleCallback looks up.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, Tre2Fragment(), "#Tre2Fragment").commit()
        // Passing true makes the callback recursive, so it also sees fragments in child fragment
        // managers.
        supportFragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallback, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the same instance that was registered in onCreate.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallback)
    }



}
