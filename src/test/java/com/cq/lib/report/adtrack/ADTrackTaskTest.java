package com.cq.lib.report.adtrack;

import static org.junit.Assert.assertEquals;

import com.cq.library.mmap.XMMap;
import com.cq2.lib.privacy.Xiu8PrivateInfo;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Ad attribution: once the device's OAID is known, the open report reaches the server with it and the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ADTrackTaskTest {

    @Test
    public void theOpenReportCarriesTheOaidAndDevice() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("ad-device");
        // an OAID stored on the device (the OAID SDK stand-in supplies none), in the store the app reads
        java.lang.reflect.Field storage = Xiu8PrivateInfo.class.getDeclaredField("storage$delegate");
        storage.setAccessible(true);
        ((XMMap) ((kotlin.Lazy<?>) storage.get(null)).getValue()).putString("KeyOaidValue", "oaid-ad-1");
        Xiu8PrivateInfo.getObserveOaid().blockingFirst();
        int before = server.media().adReports.size();

        ADTrackTask.requestStreamOpen();
        for (int i = 0; i < 200 && server.media().adReports.size() == before; i++) Thread.sleep(25);

        assertEquals(before + 1, server.media().adReports.size());
        Map<String, Object> report = server.media().adReports.get(before);
        assertEquals("open", report.get("stream"));
        assertEquals("oaid-ad-1", report.get("oaid"));
        assertEquals(Xiu8PrivateInfo.getDeviceModel(), report.get("devices"));
        assertEquals("{}", report.get("channelMsg")); // no ad channel info on this device
    }
}
