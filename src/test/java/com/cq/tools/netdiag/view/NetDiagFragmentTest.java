/*
 * Drives the network diagnosis screen from end to end. A tap on the settings row opens it, and the
 * test checks the title, the permission checker and the start button. It then starts a run under a
 * SecurityManager that refuses network access and commands to the diagnosis thread. Once that
 * thread has been refused and its text has reached the API step, the test pauses the activity and
 * waits for "netdiag-task" to end. It drains the main looper before removing the guard. Only then
 * does it check the report's device lines against Build values.
 */
package com.cq.tools.netdiag.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.setting.setting.v2.SettingActivityV2;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FilePermission;
import java.net.SocketPermission;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The diagnosis screen, opened from 设置's row, and its start button. The run looks up and pings
 * fixed outside hosts right after the device report, so the test lets it go no further: the
 * diagnosis thread may neither open sockets, resolve names nor run commands, and only the device
 * part of the report is checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NetDiagFragmentTest {

    /**
     * Refuses network and commands to the diagnosis thread ("netdiag-task") but lets it list the
     * device's own addresses; allows the rest.
     */
    private static final class NoNetworkForDiagnosis extends SecurityManager {
        /**
         * Holds the first refused permission only; compareAndSet keeps later refusals from
         * replacing it, and the test waits for it to be set.
         */
        final AtomicReference<Permission> refused = new AtomicReference<>();

        @Override
        public void checkPermission(Permission p) {
            boolean ownAddress = "resolve".equals(p.getActions()) && p.getName().matches("[0-9a-fA-F.:]+(%.*)?");
            // Only threads whose names begin with "netdiag" are checked, so the test thread and
            // the main looper keep every permission.
            if (Thread.currentThread().getName().startsWith("netdiag")
                    && ((p instanceof SocketPermission && !ownAddress)
                    || (p instanceof FilePermission && p.getActions().contains("execute")))) {
                // The refusal is recorded before throwing, so the test can see that the run got as
                // far as the network step.
                refused.compareAndSet(null, p);
                throw new SecurityException("no network in tests: " + p);
            }
        }

        /**
         * The overload that takes a context is sent to the same check, so both overloads refuse
         * the same permissions.
         */
        @Override
        public void checkPermission(Permission p, Object context) {
            checkPermission(p);
        }
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void fromSettingsTheStartButtonHidesItselfAndPrintsTheDeviceReportFirst() throws Exception {
        AppSetup.routesAndAnalytics();
        Application app = RuntimeEnvironment.getApplication();
        SettingActivityV2.start(app);
        // SettingActivityV2.start only queues an intent on the shadow application; the activity is
        // built from that intent.
        SettingActivityV2 settings = Robolectric.buildActivity(SettingActivityV2.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View settingsWindow = settings.getWindow().getDecorView();
        View row = settings.findViewById(R.id.mNetworkDiagnostics);
        PhoneScreen.layOut(settingsWindow);
        ScrollView scroll = (ScrollView) row.getParent().getParent();
        // Scrolls just far enough to bring the row's bottom into view. With a bottom of 2400 in an
        // 1800-tall scroll view, it scrolls by 600; a row already visible gives a negative value,
        // which is clamped to 0.
        scroll.scrollTo(0, Math.max(0, row.getBottom() - scroll.getHeight()));
        PhoneScreen.tap(settingsWindow, row);
        // The tap on the row shows up only as an intent queued on the application.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NetDiagActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<NetDiagActivity> controller = Robolectric.buildActivity(NetDiagActivity.class, opened).setup();
        NetDiagActivity activity = controller.get();
        NetDiagFragment fragment = (NetDiagFragment) activity.getSupportFragmentManager().findFragmentById(R.id.net_diag_container);
        assertEquals("网络诊断", activity.getX8ToolBar().centerTitleView.getText().toString());
        // The activity itself is the fragment's permission checker.
        assertSame(activity, fragment.permissionChecker);
        View window = activity.getWindow().getDecorView();
        NoNetworkForDiagnosis guard = new NoNetworkForDiagnosis();
        // The guard goes in only after both screens are built, so it affects the run started by
        // the tap and not the screens' setup.
        System.setSecurityManager(guard);
        try {
            assertEquals("开始检测", fragment.actionButton.getText().toString());
            PhoneScreen.tap(window, fragment.actionButton);
            assertEquals(View.GONE, fragment.actionButton.getVisibility());
            assertEquals(View.VISIBLE, fragment.loadingLayout.getVisibility());
            // Both conditions are required: the refusal shows the run reached the network, and the
            // text shows the API step was printed.
            AppSetup.waitFor(() -> guard.refused.get() != null
                    && fragment.resultView.getText().toString().contains("开始检测Api服务"));
        } finally {
            controller.pause(); // onPause stops the run
            // the stopped step ends, and what it still posts runs in this test, before network is allowed again
            AppSetup.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("netdiag-task")));
            // The posts are drained while the guard is still installed, so nothing they start can
            // reach the network.
            shadowOf(Looper.getMainLooper()).idle();
            System.setSecurityManager(null);
        }
        // The run has stopped, so this text no longer changes.
        String text = fragment.resultView.getText().toString();
        assertTrue(text, text.startsWith("应用: " + activity.getPackageName()));
        assertTrue(text, text.contains("\n系统: Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"));
        assertTrue(text, text.contains("\n设备: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"));
        assertTrue(text, text.contains("\n网络: ") && text.contains("\n本机IP: "));
        // The device report, which ends with the local IP, comes before the API step.
        assertTrue(text, text.indexOf("本机IP: ") < text.indexOf("开始检测Api服务"));
    }
}
