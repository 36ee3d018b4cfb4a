/*
 * Hosts a single TaskV8CenterFragment in its layout's container; the fragment checks whether this
 * activity is its host and then routes every task click to one fixed link.
 */
package com.cq.business.task.v8

import android.os.Bundle
import com.galnotec.live.immerse2.Xiu8Activity

class TaskV8CenterActivity : Xiu8Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_v8_center)
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding another here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, TaskV8CenterFragment())
                .commitAllowingStateLoss()
        }
    }

    companion object
}
