package com.galnotec.live.app;

import android.content.Context;

import com.cq.lib.appcompat.VLApplication;
import com.cq.library.mmap.XMMap;

/**
 * The application for tests of the start part while WboApplication is not in the build: the
 * same base class (appContext, activity tracking) and MMap root as WboApplication sets up.
 */
public class TestApp extends VLApplication {
    @Override
    public void attachBaseContext(Context base) {
        XMMap.rootDirectory(base);
        super.attachBaseContext(base);
    }

    @Override
    public void initComponents() {
    }

    @Override
    public void initDelayed() {
    }

    @Override
    public void onProcessRestored() {
    }
}
