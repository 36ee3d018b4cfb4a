/*
 * Turns a server JSON response into a message for a per-activity manager. handleResponse reads the
 * status, the name and msgType, and the message's tplVersion and pcTemplateName. It then posts
 * dispatchMessage to the main thread. There getManager finds or creates the manager cached under
 * the name, and the message is forwarded together with the shared IActProvider. destroyAll
 * destroys every cached manager and empties the cache.
 */
package com.rensano.guojiel.appactivity.action;

import android.os.Handler;
import android.os.Looper;

import com.rensano.guojiel.appactivity.AppAct;
import com.rensano.guojiel.appactivity.manage.IActManager;
import com.rensano.guojiel.appactivity.provider.IActManagerProvider;
import com.rensano.guojiel.appactivity.provider.IActProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ActAction {

    /**
     * Cache keyed by activity name alone; entries are added from the main thread through
     * dispatchMessage and all removed by destroyAll.
     */
    public final Map<String, IActManager> pendingManagers = new HashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final IActProvider actProvider;

    public ActAction(IActProvider actProvider) {
        this.actProvider = actProvider;
    }

    public void handleResponse(JSONObject response) {
        try {
            int status = response.optInt("status");
            // Any other status is ignored, including a missing one, which optInt reads as 0.
            if (status == 1) {
                final JSONObject result = response.optJSONObject("result");
                if (result == null) {
                    return;
                }
                final String actName = result.optString("name");
                final String actType = result.optString("msgType");
                final JSONObject body = result.optJSONObject("message");
                // Without a message object, both version and namespace fall back to empty strings.
                final String actVersion = body == null ? "" : body.optString("tplVersion"); //tplVersion
                final String actNamespace = body == null?"":body.optString("pcTemplateName");

                // Dispatch runs on the main looper, so lookup, creation and onMessage happen on
                // the main thread whatever thread delivered the response.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchMessage(actName, actVersion, actNamespace, actType, result);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyAll() {
        Iterator<Map.Entry<String, IActManager>> ite = pendingManagers.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<String, IActManager> entry = ite.next();
            if (entry == null) {
                continue;
            }
            IActManager m = entry.getValue();
            if (m == null) {
                continue;
            }
            m.destroy();
        }
        pendingManagers.clear();
    }

    public final IActManager getManager(String actName, String actVersion, String actNamespace) {
        IActManager activityManager = pendingManagers.get(actName);
        if (activityManager == null) {
            IActManagerProvider provider = AppAct.getProvider();
            if (provider == null) {
                return null;
            }

            // The creation key joins version, namespace and name, e.g. "2/tpl/quiz", but the cache
            // key is only "quiz", so a later message with version 3 reuses the manager built for
            // version 2.
            activityManager = provider.createManager(actVersion + "/" + actNamespace + "/" + actName);
            pendingManagers.put(actName, activityManager);
        }
        return activityManager;
    }

    public final void dispatchMessage(String actName, String actVersion, String actNamespace, String actType, JSONObject data) {
        IActManager activityManager = getManager(actName, actVersion, actNamespace);

        // With no provider registered the message is dropped silently.
        if (activityManager == null) {
            return;
        }
        activityManager.onMessage(actProvider, actType, data);
    }
}
