/*
 * Runs the update flow against an in-process test backend. The query helper writes the backend's
 * latest-version fields, fetches the version answer over HTTP and saves it through the
 * AppUpdateModel singleton. The dialog is then driven through a download with install hand-off, a
 * second showing with the file already on disk, a checksum mismatch and a forced close. waitFor
 * polls until the update button's text or visibility reaches the expected state, because download
 * and checking run off the test thread.
 */
package com.galnotec.live.update2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** App update: version query, APK download with MD5 check, installer hand-off; closing a forced update exits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppUpdateDialogTest.App.class)
public class AppUpdateDialogTest {

    /**
     * The application subclass counts exitApp calls instead of exiting. The test process survives
     * a forced-update close, and the number of exits can be asserted.
     */
    public static class App extends TestApp {
        int exits;
        @Override
        public void exitApp() { exits++; }
    }

    /**
     * Asks as client version 1.0.0, so the answer compares the stored latest version against it:
     * 999.0.0 comes back as an update and 0.0.1 does not. saveHasNewVersion writes the result into
     * the model singleton, and later hasNewVersion calls read it from there.
     */
    private static UpdateBean query(BackendServer server, String version, String md5, boolean forced) {
        server.store().latestVersion = version;
        server.store().latestMd5 = md5;
        server.store().latestForced = forced;
        // Clearing before adding keeps exactly one note per query. The adapter count of 1 asserted
        // below depends on this.
        server.store().latestNotes.clear();
        server.store().latestNotes.add("fixes");
        // the model's own request reads the user id through FUser, whose provider is not in the build yet
        UpdateBean bean = XOk.get(UrlConstants.versionQuery).addXiu(XiuMap.none().add("version", "1.0.0"))
                .asResponse(UpdateBean.class).blockingFirst();
        AppUpdateModel.saveHasNewVersion(bean);
        return bean;
    }

    @Test
    public void downloadsCheckedApkAndHandsItToTheInstaller() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        BackendServer server = RoomTestBackend.loggedIn("update-" + System.nanoTime());
        byte[] apk = "apk-body".getBytes(StandardCharsets.UTF_8);
        // Formats the digest as 32 lowercase hex digits. BigInteger drops leading zeros, so %032x
        // pads them back; for example, a digest starting with byte 0x0a would otherwise give only
        // 31 digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        server.putFile("/dl/app.apk", apk);
        // The file is stored at the bare path while the advertised URL carries a query string. The
        // download is still expected to land as the file checked below.
        server.store().latestUrl = server.baseUrl() + "/dl/app.apk?ch=1";

        UpdateBean bean = query(server, "999.0.0", md5, false);
        assertEquals(UpdateBean.RECOMMENDED_UPDATE, bean.isUpdate());
        assertTrue(AppUpdateModel.getInstance().hasNewVersion());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppUpdateDialog dialog = new AppUpdateDialog(activity);
        dialog.show();
        dialog.showUpdate(bean);
        // The button reads "立即更新" (update now) once the bean is shown and no downloaded file is
        // offered.
        waitFor(() -> "立即更新".contentEquals(dialog.updateTv.getText()));
        assertEquals(1, dialog.descList.getAdapter().getCount());
        dialog.updateTv.performClick();
        // "立即安装" (install now) appears only after the download finished and its MD5 matched. The
        // installer intent is then recognised by its APK MIME type.
        waitFor(() -> "立即安装".contentEquals(dialog.updateTv.getText()));
        assertEquals(View.GONE, dialog.progressBarParent.getVisibility());
        assertTrue(new File(bean.apkFile()).exists());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // already downloaded: offered for install at once; not cancellable by back
        dialog.showUpdate(bean);
        waitFor(() -> "立即安装".contentEquals(dialog.updateTv.getText()));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // a download whose MD5 differs is refused; closing a forced update exits the app
        UpdateBean forced = query(server, "999.0.1", "0123456789abcdef0123456789abcdef", true);
        assertEquals(UpdateBean.FORCED_UPDATE, forced.isUpdate());
        dialog.showUpdate(forced);
        waitFor(() -> "立即更新".contentEquals(dialog.updateTv.getText()));
        dialog.updateTv.performClick();
        // After the refusal, the update button becomes visible again and the progress area is
        // hidden.
        waitFor(() -> dialog.updateTv.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.progressBarParent.getVisibility());
        dialog.showUpdate(forced);
        // "请稍后..." (please wait) is the interim text. Once it changes, the button must offer an
        // update rather than an install, because the refused file is not treated as downloaded.
        waitFor(() -> !"请稍后...".contentEquals(dialog.updateTv.getText()));
        assertEquals("立即更新", dialog.updateTv.getText().toString());
        // On a forced update, the close icon calls exitApp once. The dialog stays showing because
        // the test application does not really exit.
        dialog.findViewById(com.rensano.android.activity.R.id.mCloseIv).performClick();
        assertEquals(1, ((App) RuntimeEnvironment.getApplication()).exits);
        assertTrue(dialog.isShowing());

        // no newer version: nothing stored as new
        query(server, "0.0.1", md5, false);
        // Each save overwrites the model's flag rather than only setting it, so an older version
        // turns hasNewVersion back to false.
        assertFalse(AppUpdateModel.getInstance().hasNewVersion());
    }
}
