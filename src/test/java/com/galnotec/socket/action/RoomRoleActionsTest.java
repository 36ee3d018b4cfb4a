/*
 * Feeds a viewer's room three incoming messages and checks what each one visibly does. A role
 * granted to the viewer shows a toast naming the granting host. A vice-owner removal made by the
 * viewer toasts success and posts a power update on the bus. A warning toasts that it was sent.
 * The room socket is closed in finally, whatever the assertions do.
 */
package com.galnotec.socket.action;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertTrue;

import com.cq.library.bus.RxBusExKt;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.archives.power.PowerManager;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Room role and moderation messages: who is told what, and the operator's card buttons swapped over the bus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomRoleActionsTest {

    @Test
    public void theTargetAndTheOperatorEachHearOfARoleChange() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-roles");
        List<Object> powers = new ArrayList<>();
        try {
            long me = FUser.INSTANCE.getUserId();
            // targetId is the logged-in viewer's own id, so the message is aimed at this viewer,
            // and the expected toast takes the host's nickName from the user object.
            room.sendMessage("RoomRoleManage", "{\"type\":1,\"targetId\":" + me + ",\"user\":{\"userId\":1,\"nickName\":\"host\"}}");
            ShadowLooper.idleMainLooper();
            assertTrue(ViewerRoom.toasted("你被host设为管理员，可协助主播管理直播间"));

            // The subscription is made before the vice message is sent so that the update posted
            // under "0x102" is collected; it is tied to the room's lifecycle.
            RxBusExKt.subscribeLifecycle(room, "0x102", o -> { powers.add(o); return null; });
            // Here user is the viewer, so the viewer is the operator and is told of success rather
            // than being the target.
            room.sendMessage("RoomRoleVice", "{\"type\":0,\"targetUser\":{\"userId\":2},\"user\":{\"userId\":" + me + "}}");
            ShadowLooper.idleMainLooper();
            assertTrue(ViewerRoom.toasted("取消副房主成功"));
            // The expected bus value is whatever PowerManager.updatePower returns for the cancel
            // and set codes, so the check relies on equals between the posted and the built value.
            assertTrue(powers.contains(PowerManager.updatePower(PowerManager.IPowerAction.CANCEL_VOIC.getCode(), PowerManager.IPowerAction.SET_VOIC.getCode())));

            // a viewer's warning goes to the broadcaster: the viewer is only told it was sent
            room.sendMessage("WarnBrocast", "{\"content\":\"warn\"}");
            // The warning's toast is polled for with waitFor rather than after a single looper
            // idle, so it may appear later than the other toasts.
            waitFor(() -> ViewerRoom.toasted("已发送警告"));
            assertTrue(ViewerRoom.toasted("已发送警告"));
        } finally {
            room.presenter.closeSocket();
        }
    }
}
