/*
 * Feeds socket responses into ActAction and logs what the provider's managers receive. Without a
 * provider nothing is created. With one, the first message for a name creates a manager keyed
 * tplVersion/pcTemplateName/name, and later messages for that name reuse it. Failed or result-less
 * responses are skipped, and destroyAll destroys each manager, so the next message creates a new
 * one.
 */
package com.rensano.guojiel.appactivity.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rensano.guojiel.appactivity.AppAct;
import com.rensano.guojiel.appactivity.manage.IActManager;
import com.rensano.guojiel.appactivity.provider.IActProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Room "Activity" messages: each activity name gets one manager (made from version/namespace/name) that receives its messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActActionTest {

    @Test
    public void dispatchesByNameToOneManagerUntilDestroyed() throws Exception {
        List<String> log = new ArrayList<>();
        // Clears any provider left by other code, so the first message has nothing to create
        // managers with.
        AppAct.setProvider(null);
        ActAction action = new ActAction(null);
        String spree = "{\"status\":1,\"result\":{\"name\":\"RedBag\",\"msgType\":\"Spree\","
                + "\"message\":{\"tplVersion\":\"2\",\"pcTemplateName\":\"tpl\"}}}";
        action.handleResponse(new JSONObject(spree));
        // Idling runs work posted to the main thread before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, action.pendingManagers.size());

        // The provider logs each key it is asked for and returns a manager that logs each
        // message's type and name, and its own destruction.
        AppAct.setProvider(key -> {
            log.add("create " + key);
            return new IActManager() {
                public void onMessage(IActProvider p, String type, JSONObject body) { log.add(type + " " + body.optString("name")); }
                public void destroy() { log.add("destroy"); }
            };
        });
        action.handleResponse(new JSONObject(spree));
        // Same name, so it reaches the existing RedBag manager without a second create.
        action.handleResponse(new JSONObject("{\"status\":1,\"result\":{\"name\":\"RedBag\",\"msgType\":\"AwardList\"}}"));
        // Status 0, so it is skipped and nothing is logged.
        action.handleResponse(new JSONObject("{\"status\":0,\"result\":{\"name\":\"Pig\",\"msgType\":\"Open\"}}"));
        // No result object, so it is skipped.
        action.handleResponse(new JSONObject("{\"status\":1}"));
        // No message object, so the version and template parts of the key are empty, giving
        // "//Pig".
        action.handleResponse(new JSONObject("{\"status\":1,\"result\":{\"name\":\"Pig\",\"msgType\":\"Open\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Logs two destroy entries, one for each manager.
        action.destroyAll();
        // After destroyAll the same name creates a new manager.
        action.handleResponse(new JSONObject(spree));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[create 2/tpl/RedBag, Spree RedBag, AwardList RedBag, create //Pig, Open Pig, destroy, destroy, "
                + "create 2/tpl/RedBag, Spree RedBag]", log.toString());
        // Clears the provider for later tests.
        AppAct.setProvider(null);
    }
}
