/*
 * Checks that the notice detail presenter shows a known notice on its attached screen and shows
 * nothing for an unknown id. A test screen records each detail it is given. The presenter is
 * attached to it and asked for both ids, and the main looper is run until a result arrives and the
 * network is quiet.
 */
package com.galnotec.noticehelper.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.cq.lib.env.view.AppEnvironment;
import com.cq.library.http.okx.XOKPlugins;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.noticehelper.bean.NoticeDetailsBean;
import com.galnotec.noticehelper.view.INoticeDetailsActicity;
import com.rensano.backend.BackendServer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/** A notice's detail loaded from the backend stand-in and handed to the detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeDetailsV2PresenterTest {

    /** The detail screen, alive while the test runs. */
    static class Screen implements INoticeDetailsActicity {
        /**
         * createUnsafe builds a registry without the main-thread checks, so the test thread may
         * set its state.
         */
        final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);
        final List<NoticeDetailsBean> shown = new ArrayList<>();
        /**
         * The state is set to RESUMED at construction, so the screen is already active when the
         * presenter is attached.
         */
        Screen() { lifecycle.setCurrentState(Lifecycle.State.RESUMED); }
        @NonNull @Override public Lifecycle getLifecycle() { return lifecycle; }
        @Override public void showDetails(NoticeDetailsBean bean) { shown.add(bean); }
    }

    @Test
    public void showsTheRequestedNoticeAndNothingForAnUnknownOne() throws Exception {
        BackendServer server = BackendServer.shared();
        // a sign key of its own: a request whose signing fails is not sent
        String signKey = Base64.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        XOKPlugins.init(new OkHttpClient()).setSecurity(RoomTestBackend.securityWithoutLogin(signKey, server.getRsaPublicKey(), server.getRc4Key()));
        UrlConstants.noticeDetail = AppEnvironment.pointAtStandIn(UrlConstants.noticeDetail);
        String id = server.media().addNotice("Maintenance", "", "<p>tonight</p>", false);

        Screen screen = new Screen();
        NoticeDetailsV2Presenter presenter = new NoticeDetailsV2Presenter();
        presenter.onAttach(screen);
        presenter.loadDetails(id);
        presenter.loadDetails("999999");
        // Polls up to 300 times, 20 ms apart (about six seconds), idling the main looper each time
        // so that results posted to it are delivered; the loop stops as soon as one detail is
        // shown.
        for (int i = 0; i < 300 && screen.shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestApp.waitForTheWire(); // the unknown notice's answer is in too
        shadowOf(Looper.getMainLooper()).idle();
        // Only the added notice reaches the screen: the answer for the unknown id, already in by
        // now, added nothing.
        assertEquals(1, screen.shown.size());
        assertEquals("Maintenance", screen.shown.get(0).getTitle());
        assertEquals("<p>tonight</p>", screen.shown.get(0).getContent());
    }
}
