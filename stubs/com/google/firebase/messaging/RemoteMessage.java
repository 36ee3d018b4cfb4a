/* Stand-in for Firebase (com.google.firebase), which this build does not take from the registry: a push
 * message: its data map and optional notification part. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * The real Firebase RemoteMessage is built from a Bundle; this stub takes the data map and the
     * notification directly.
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data == null ? Collections.<String, String>emptyMap() : data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;
        private final String clickAction;

        public Notification(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
