/*
 * Checks that the notice list model returns the backend's notices twenty to a page, with the
 * pinned notice ahead of the rest, the newest first, and an empty page past the end. The test
 * points the notice-list URL at the shared test backend, adds 21 plain notices and one pinned one,
 * then reads pages 1, 2 and 3 through fresh models.
 */
package com.galnotec.noticehelper.modle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cq.lib.env.view.AppEnvironment;
import com.cq.library.http.okx.XOKPlugins;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.noticehelper.bean.NoticeBean;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.OkHttpClient;

/** The help screen's notice list paged from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeV2ModelTest {

    @Test
    public void pagesNoticesPinnedFirst() throws Exception {
        BackendServer server = BackendServer.shared();
        // Sets request security with an empty sign key and the server's RSA and RC4 keys, so these
        // calls run with no user logged in.
        XOKPlugins.init(new OkHttpClient()).setSecurity(RoomTestBackend.securityWithoutLogin("", server.getRsaPublicKey(), server.getRc4Key()));
        // UrlConstants reads the stand-in's host once per process; the path stays the app's.
        UrlConstants.noticeList = AppEnvironment.pointAtStandIn(UrlConstants.noticeList);
        int older = server.media().notices.size(); // put on the shared server by other tests
        for (int i = 1; i <= 21; i++) server.media().addNotice("n" + i, "", "<p>" + i + "</p>", false);
        server.media().addNotice("pinned", "", "", true);

        List<NoticeBean> first = new NoticeV2Model().getNoticeList(1).blockingFirst();
        assertEquals(20, first.size());
        assertEquals("pinned", first.get(0).getTitle());
        assertEquals("1", first.get(0).getIsTop());
        assertEquals("n21", first.get(1).getTitle());

        List<NoticeBean> second = new NoticeV2Model().getNoticeList(2).blockingFirst();
        // With no older notices, the 22 added split as pinned plus n21 down to n3 on page 1, then
        // n2 and n1 on page 2; any older notices follow them there.
        assertEquals(2 + older, second.size());
        assertEquals("n1", second.get(1).getTitle());
        assertTrue(new NoticeV2Model().getNoticeList(3).blockingFirst().isEmpty());
    }
}
