package com.cq.lib.appcompat

import android.app.Application
import android.content.Context
import android.content.res.Resources

import androidx.multidex.MultiDex

import com.cq.lib.appcompat.dpi.adaptResources

abstract class VLApplication : Application() {
    abstract fun exitApp()
    abstract fun relaunch()
    abstract fun onProcessRestored()

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // onProcessRestored is passed as the restore callback, so it runs when an activity comes
        // back from saved state in a new process.
        ActivityManager.registerLifecycleCallbacks(this, ::onProcessRestored)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Must follow super.attachBaseContext so the base context exists before secondary dex
        // files load.
        MultiDex.install(this)
    }

    /**
     * Every resource lookup through the application goes through adaptResources.
     */
    override fun getResources(): Resources = super.getResources().adaptResources()

}
