package com.cq.business.task.v8.car

import android.os.Bundle
import com.cq.business.task.v8.R
import com.galnotec.live.immerse2.Xiu8Activity

class TaskV8CarActivity : Xiu8Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_v8_car_number)
        // The fragment is added only on first create; when savedInstanceState is not null it is restored.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, TaskV8CarFragment())
                .commitNowAllowingStateLoss()
        }
    }

    companion object
}
