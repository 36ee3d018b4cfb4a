/*
 * Opens a new room and drives its activity sidebar web view through the JavaScript interface the
 * page would call. It checks the loaded URL, the ready report on the RxEvent bus and the resize
 * callback.
 */
package com.galnotec.live.room.activitiesicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cq.lib.bus.RxEvent;
import com.cq.library.bus.BusMsg;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.live.web.v2.BridgeV2App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The room's H5 activity sidebar: loaded with the room, it reports ready on the bus and asks to be resized. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ActivityIconContainerTest {

    @Test
    public void theSidebarLoadsReportsReadyAndResizes() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("sidebar");
        List<Object> ready = new ArrayList<>();
        // Collects the value of every bus message with this key. The subscription is disposed in
        // finally so it does not outlive the test.
        Disposable d = RxEvent.observeType(BusMsg.class).filter(m -> "0x000101".equals(m.getKey())).subscribe(m -> ready.add(m.getValue()));
        try {
            ActivityIconContainer sidebar = room.getBottomHolder().activityIconContainer;
            assertTrue(shadowOf(sidebar.webView).getLastLoadedUrl().endsWith("activityV2/redirect?url=/activityV2/sidlerbar"));

            int[] size = new int[2];
            sidebar.setResizeListener((w, h) -> { size[0] = w; size[1] = h; });
            // The ready report carries this tag as its value, which is why the collected list must
            // read [ActIcon_dragon].
            sidebar.setTag("ActIcon_dragon");
            BridgeV2App bridge = (BridgeV2App) shadowOf(sidebar.webView).getJavascriptInterface("appAndroid");
            bridge.htmlReady();
            // Width 120 and height 300. The wait is on the height, and the width is asserted
            // afterwards.
            bridge.resizeWindow(120, 300, 0);
            RoomScreens.waitFor(() -> size[1] == 300);
            assertTrue(sidebar.isHtmlReady());
            assertEquals("[ActIcon_dragon]", ready.toString());
            assertEquals(120, size[0]);
        } finally {
            d.dispose();
            room.presenter.closeSocket();
        }
    }
}
