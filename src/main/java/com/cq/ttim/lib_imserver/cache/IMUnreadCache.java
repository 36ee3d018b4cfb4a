package com.cq.ttim.lib_imserver.cache;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The IM unread count: messages counted by the IM socket plus the count that the user tips
 * report from the server. Observers get the current total at once and every change after.
 */
public final class IMUnreadCache {

    private static final BehaviorSubject<Integer> UNREAD = BehaviorSubject.createDefault(0);
    private static int socketUnread;
    private static int otherUnread;
    private static boolean listening;

    private IMUnreadCache() {
    }

    /** Starts counting the messages that arrive through the IM socket, and gives the count. */
    public static synchronized Observable<Integer> listen() {
        listening = true;
        return getUnreadObservable();
    }

    public static synchronized boolean isListening() {
        return listening;
    }

    public static Observable<Integer> getUnreadObservable() {
        return UNREAD.distinctUntilChanged();
    }

    public static synchronized int getUnread() {
        return socketUnread + otherUnread;
    }

    /** The count that the server reports for sessions outside the socket. */
    public static synchronized void setOtherUnread(int count) {
        otherUnread = Math.max(0, count);
        publish();
    }

    /** The unread count that the IM socket reports. */
    public static synchronized void setSocketUnread(int count) {
        socketUnread = Math.max(0, count);
        publish();
    }

    public static synchronized void addSocketUnread(int delta) {
        setSocketUnread(socketUnread + delta);
    }

    /** Clears every count, e.g. when the account changes. */
    public static synchronized void resetUnread() {
        socketUnread = 0;
        otherUnread = 0;
        publish();
    }

    private static void publish() {
        UNREAD.onNext(socketUnread + otherUnread);
    }
}
