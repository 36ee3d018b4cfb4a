package com.cq.im.app;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.im.app.chat.ChatFragment;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.ttim.lib_imserver.IMServer;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

/** The message centre opens a chat with a user; a text sent there reaches the peer over the IM socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IMActivityTest {

    private Socket peer;

    @After
    public void tearDown() {
        IMServer.disconnectSocket();
        if (peer != null) peer.close();
    }

    @Test
    public void aTextSentInTheChatReachesThePeer() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "im-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        long me = LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst().getUserId();
        Store.Session other = server.store().login(server.store().newUser(), null);

        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "token=" + other.token;
        peer = IO.socket(UrlDomainConstants.IM_SOCKET, options);
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        peer.on("message", args -> received.add(((JSONObject) args[0]).optJSONObject("result")));
        peer.connect();
        IMServer.connectSocket();
        waitFor(() -> peer.connected() && IMServer.isConnected());
        assertTrue(IMServer.isConnected());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMActivity.class).putExtra("customerId", other.userId);
        IMActivity activity = Robolectric.buildActivity(IMActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("IM-ChatFragment");
        assertEquals(other.userId, chat.targetId);

        activity.findViewById(com.cq.im.app.R.id.mInputEt).performClick();
        chat.inputLayout.inputEditText.setText("你好");
        activity.findViewById(com.cq.im.app.R.id.mIILSendTv).performClick();
        waitFor(() -> !received.isEmpty());

        JSONObject msg = received.get(0);
        assertEquals(me, msg.getLong("fromUserId"));
        assertEquals("Txt", msg.getString("msgType"));
        assertTrue(msg.getString("msgBody").contains("你好"));
        assertEquals(1, chat.adapter.getData().size());
        assertEquals("", chat.inputLayout.inputEditText.getText().toString());
    }
}
