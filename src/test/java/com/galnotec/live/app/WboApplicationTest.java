package com.galnotec.live.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnotec.Xiu8Config;
import com.galnotec.live.launch.SplashActivity;
import com.rensano.backend.BackendServer;
import com.rensano.base.auth.SecurityUtils;
import com.rensano.base.errorprocess.ErrorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Application start-up (the manifest's WboApplication) and the restart it asks for. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WboApplicationTest {

    @Test
    public void startUpSetsUpTheAppAndRestartOpensTheSplash() throws Exception {
        BackendServer.shared();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            WboApplication app = (WboApplication) RuntimeEnvironment.getApplication();
            // release build: the restart-counting crash handler, server error handlers, request security
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof WboApplication.WboVLExceptionHandler);
            assertTrue(ErrorUtils.processor != null && ErrorUtils.processors.size() > 0);
            assertTrue(SecurityUtils.security instanceof Xiu8Config.AppSecurity);

            app.relaunch();
            Intent splash = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
            assertEquals("restart", splash.getStringExtra("from"));
        } finally {
            // what its start-up began ends here; its crash handler ends the process: not for the
            // tests that follow
            TestApp.closeWhatTheTestOpened();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
