/*
 * Push manager backed by Firebase Cloud Messaging. openPush initializes Firebase for the context,
 * requests the messaging token and attaches four listeners. Only the completion listener acts on
 * the result: a successful, non-null token is broadcast locally through
 * XPushReceiver.sendRegisterMsg. The receiver then stores the token in XPushHelper and calls
 * onRegister. The other three listeners only log, and all logging goes through PLog, so it appears
 * only while XPushHelper is enabled.
 */
package com.cq.lib.xpush;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class XPushManager  extends IXPushManager {

    public XPushManager(boolean enabled) {

    }

    public static void onTokenComplete(Context context, Task<String> task) {
        PLog.debug("XPushManager", "FirebaseMessaging.getToken().OnComplete");
        // A failed or cancelled task stops here, after its exception, if any, is logged and its
        // stack trace printed.
        if (!task.isSuccessful()) {
            PLog.debug("XPushManager", "task.isCanceled():" + task.isCanceled());
            Exception ex = task.getException();
            if (ex != null) {
                PLog.debug("XPushManager", "ex:" + ex.getMessage());
                ex.printStackTrace();
            }
            return;
        }
        String token = task.getResult();
        PLog.debug("XPushManager", "token: " + token);
        if (token == null) return;
        XPushReceiver.sendRegisterMsg(context, token);
    }

    public static void onTokenSuccess(String token) {
        PLog.debug("XPushManager", "FirebaseMessaging.getToken().OnSuccess" + " token: " + token);
    }

    public static void onTokenFailure(Exception ex) {
        PLog.debug("XPushManager", "FirebaseMessaging.getToken().OnFailure" + " ex: " + ex.getMessage());
        ex.printStackTrace();
    }

    public static void onTokenCanceled() {
        PLog.debug("XPushManager", "FirebaseMessaging.getToken().OnCanceled");
    }

    @Override
    public void openPush(Context context) {
        // Initializes Firebase first, because FirebaseMessaging.getInstance needs a default
        // FirebaseApp.
        FirebaseApp.initializeApp(context);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> onTokenComplete(context, task))
                .addOnSuccessListener(XPushManager::onTokenSuccess)
                .addOnFailureListener(XPushManager::onTokenFailure)
                .addOnCanceledListener(XPushManager::onTokenCanceled);
    }

}
