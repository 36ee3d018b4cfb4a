package com.galnotec.live.app;

import android.content.Context;

import com.cq.lib.appcompat.VLApplication;
import com.cq.library.mmap.XMMap;
import com.galnotec.room.zt.FRoomManager;

/**
 * The application for tests that don't need every init of WboApplication: the same base class
 * (appContext, activity tracking) and MMap root as WboApplication sets up. Each test starts with
 * no room open: the room list is static, and an earlier test's rooms would otherwise be closed
 * by the next login, off the main thread.
 */
public class TestApp extends VLApplication {
    @Override
    public void attachBaseContext(Context base) {
        XMMap.rootDirectory(base);
        FRoomManager.activities.clear();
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
