/*
 * Serves an allow-list of two host entries from the test backend, loads it through WhiteHostModel,
 * then fires a view intent for each of five links from a ChatTextView's context. It records which
 * intents the activity's shadow sees started. A tel link and two matching hosts must open; the two
 * other hosts must not.
 */
package com.cq.im.app.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cq.im.app.chat.WhiteHostModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** Links in chat messages: phone numbers and hosts on the fetched allow-list open, other hosts don't. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChatTextViewTest {

    @Test
    public void opensOnlyPhoneNumbersAndAllowListedHosts() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("chat-links");
        server.putFile("/system/im/im_jump_url.json", "{\"urls\":[\"h5.example\", \".shop.example.\"]}".getBytes(StandardCharsets.UTF_8));
        // blockingFirst waits for the fetch, so the list is in place before any link is tried.
        WhiteHostModel.fetchJumpUrls().blockingFirst();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatTextView text = new ChatTextView(activity, null);
        // As asserted below, "m.h5.example" passes under "h5.example" and "shop.example" under
        // ".shop.example.", while "h5.example.evil.example" and "eviLh5.example" do not.
        String[] links = {"tel:10086", "https://m.h5.example/a", "https://shop.example/b", "https://h5.example.evil.example/c", "https://eviLh5.example/d"};
        StringBuilder opened = new StringBuilder();
        for (String link : links) {
            // Links go through the view's context rather than straight to the activity, so
            // whatever that context does with them is what gets counted.
            text.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            // Each call pops one recorded start; a blocked link leaves nothing, giving null.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) opened.append(started.getData()).append(' ');
        }
        assertEquals("tel:10086 https://m.h5.example/a https://shop.example/b ", opened.toString());
        // Nothing may be left over once all five links are tried.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
