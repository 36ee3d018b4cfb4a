/*
 * Sends a picture through a real socket from end to end. The app logs in on the test backend, a
 * second user's socket joins as the peer and records each incoming "message" result, and the chat
 * with that peer is opened. The picture button is then tapped twice. The first pick reports a size
 * of 3 MB and must raise a dialog. The second reports the file's true size and must deliver one
 * "Img" message whose rawUrl lies under the backend's /im/chat/ path and serves the same bytes.
 * Finally the window is laid out to check the image row's size and drawable.
 */
package com.cq.im.app.chat;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.im.app.IMActivity;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.ttim.lib_imserver.IMServer;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.picker.sdk.PhotoPickerActivity;
import com.rensano.picker.sdk.loader.LocalMedia;
import com.cq.im.app.chat.view.ChatImageView;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.permission.PName;
import com.galnotec.live.app.PhoneScreen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A picture picked in the chat (its 图片 button, by finger) is uploaded with the chat's upload config and its address
 * reaches the peer; one over 2 MB is refused. The chat's row shows the picture, sized by it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChatImageSendTest {

    /**
     * The peer socket outlives the test body; tearDown closes both it and the app's IM socket, so
     * later tests start disconnected.
     */
    private Socket peer;

    @After
    public void tearDown() {
        IMServer.disconnectSocket();
        if (peer != null) peer.close();
    }

    /**
     * Builds the picker's result under the "medias" extra. The size is passed apart from the file,
     * so a test can claim a size the file does not have; 300 by 200 matches the generated PNG.
     */
    private static Intent picked(File file, long size) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        medias.add(new LocalMedia(1, file.getPath(), "", "image/png", 300, 200, 0, size, file.getName()));
        return new Intent().putParcelableArrayListExtra("medias", medias);
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void aPickedPictureIsUploadedAndItsAddressSent() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "im-img-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        // blockingFirst waits until this login completes before the peer is set up.
        LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst();
        Store.Session other = server.store().login(server.store().newUser(), null);
        IO.Options options = new IO.Options();
        // forceNew gives the peer a connection of its own rather than a shared one.
        options.forceNew = true;
        // The peer authenticates with its own session token in the handshake query.
        options.query = "token=" + other.token;
        peer = IO.socket(UrlDomainConstants.IM_SOCKET, options);
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        // Socket callbacks run on the client's threads while the test reads the list, hence the
        // copy-on-write list; only each payload's "result" object is kept.
        peer.on("message", args -> received.add(((JSONObject) args[0]).optJSONObject("result")));
        peer.connect();
        IMServer.connectSocket();
        // Both ends must be connected before anything is sent, or the peer could miss the message.
        waitFor(() -> peer.connected() && IMServer.isConnected());

        // customerId selects the peer as the chat target.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMActivity.class).putExtra("customerId", other.userId);
        IMActivity activity = Robolectric.buildActivity(IMActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("IM-ChatFragment");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.png");
        // A 300x200 RGB image written as PNG; its bytes are kept to compare with what the upload
        // address later serves.
        BufferedImage picture = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(picture, "png", photo);
        byte[] bytes = Files.readAllBytes(photo.toPath());

        // Storage permissions are granted in advance, and the tap is then expected to start the
        // picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PName.storage("").permissions);
        View window = activity.getWindow().getDecorView();
        PhoneScreen.tap(window, activity.findViewById(com.cq.im.app.R.id.mSendImgIv));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // 3 * 1024 * 1024 = 3145728 bytes, above the 2 MB limit of 2097152, so a dialog must show;
        // it is dismissed before the second try.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked(photo, 3 * 1024 * 1024));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        PhoneScreen.tap(window, activity.findViewById(com.cq.im.app.R.id.mSendImgIv));
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked(photo, bytes.length));
        // The wait ends at the first message; the size check that follows also proves the refused
        // pick sent nothing.
        waitFor(() -> !received.isEmpty());
        JSONObject msg = received.get(0);
        assertEquals(1, received.size());
        assertEquals("Img", msg.getString("msgType"));
        // msgBody is itself a JSON string, so it is parsed a second time to reach rawUrl.
        String url = new JSONObject(msg.getString("msgBody")).getString("rawUrl");
        assertTrue(url, url.startsWith(server.baseUrl() + "/im/chat/"));
        // try-with-resources closes the response; the downloaded bytes must equal the file
        // exactly.
        try (Response got = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(bytes, got.body().bytes());
        }
        // the row shows the picture at its shape: 130dp wide, 300:200 high
        shadowOf(Looper.getMainLooper()).idle();
        // The window is laid out so that widths, heights and on-screen positions are real.
        PhoneScreen.layOut(window);
        // The last adapter position holds the newest row, the picture just sent.
        ChatImageView image = (ChatImageView) ((View) chat.recyclerView.getLayoutManager().findViewByPosition(chat.adapter.getItemCount() - 1))
                .findViewById(com.cq.im.app.R.id.mChatImage);
        assertEquals(AppExtKt.dipToPx(activity, 130), image.getWidth());
        // 130 / 300 * 200 ≈ 86.67dp, which keeps the picture's 3:2 shape.
        assertEquals(AppExtKt.dipToPx(activity, 130f / 300 * 200), image.getHeight());
        // The drawable loads asynchronously, so the test waits for it.
        waitFor(() -> image.getDrawable() != null);
        assertTrue(PhoneScreen.onScreen(image) && image.getDrawable() != null);
        activity.finish();
    }
}
