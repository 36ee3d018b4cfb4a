/*
 * Holds one room's mic queue for each room activity and keeps it current from two sources: pages
 * fetched over HTTP through loadPageAndApply, and the add, remove, weight, switch and speak
 * updates made through the public mutators. Every change ends in notifyCode, which sends observers
 * a MicObserverData built from a fresh copy of the list, the current user's status from
 * computeStatus, and the more flag. getInstance stores the context key that refreshQueue and
 * cancelMic later use to find the room and its socket. Readers and mutators share one lock on the
 * model.
 */
package com.galnotec.room.fossamic.model;

import android.content.Context;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.XOkNoBodyParam;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq2.user.lib.FUser;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.base.model.SocketSender;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.WeakHashMap;

import io.reactivex.schedulers.Schedulers;

/**
 * The voice room's mic queue, one per room activity: the pages loaded from room/mic/micList, kept
 * in step with the socket's mic messages. Entry types: 1 on mic, 2 in the mic queue, 3 applying.
 * Observers get a MicObserverData on every change.
 */
public class MicListModel extends Observable {
    /**
     * Weak keys let a model drop out once its activity or context is no longer referenced, and
     * each model holds its key only through a WeakReference, so the map value does not keep the
     * key alive.
     */
    private static final Map<Context, MicListModel> MODELS = new WeakHashMap<>();

    private final List<MicQueueBean> micList = new ArrayList<>();
    private WeakReference<Context> contextRef = new WeakReference<>(null);
    private int page = 0;
    private boolean more = false;
    /**
     * -1 until the first page or socket update has arrived.
     */
    private int micStatus = -1;

    /**
     * Keys by the room activity when the context belongs to one, so a dialog or view context
     * inside the same room gets the same model as the activity; outside a room the context itself
     * is the key.
     */
    public static synchronized MicListModel getInstance(Context context) {
        FRoomActivity activity = FRoomManager.getActivity(context);
        Context key = activity != null ? activity : context;
        MicListModel model = MODELS.get(key);
        if (model == null) {
            model = new MicListModel();
            model.contextRef = new WeakReference<>(key);
            MODELS.put(key, model);
        }
        return model;
    }

    public static MicListModel get(Context context) {
        return getInstance(context);
    }

    public synchronized List<MicQueueBean> getMicList() {
        return new ArrayList<>(micList);
    }

    public List<MicQueueBean> getMicQueue() {
        return getMicList();
    }

    public int getMicStatus() {
        return micStatus;
    }

    public int getMicState() {
        return micStatus;
    }

    /**
     * Loads one page of the queue for the room; page 1 replaces the list.
     */
    public io.reactivex.Observable<MicQueueInfoBean> loadPageAndApply(long roomId, int page) {
        XOkNoBodyParam params = XOk.get(UrlConstants.micList).addXiu(XiuMap.login()
                .add("roomId", String.valueOf(roomId))
                .add("page", String.valueOf(page)));
        return params.asResponse(MicQueueInfoBean.class)
                .doOnNext(info -> applyPage(info, page));
    }

    /**
     * A user appears at most once, because each incoming entry first removes any older entry for
     * that user, whatever its type. Page 0 or 1 starts from an empty list, while later pages
     * append in server order without sorting. Notifying observers is left to the caller.
     */
    private synchronized void applyPage(MicQueueInfoBean info, int page) {
        if (page <= 1) {
            micList.clear();
        }
        if (info.getList() != null) {
            for (MicQueueBean bean : info.getList()) {
                removeUser(bean.getUserId());
                micList.add(bean);
            }
        }
        this.page = page;
        this.more = info.hasMore();
        micStatus = computeStatus();
    }

    /**
     * The request runs on the io scheduler and no observeOn is applied here, so observers should
     * not assume the main thread. A failure sends an error MicObserverData with the same code, and
     * an empty message when the exception has none.
     */
    private void load(long roomId, int page, int code) {
        loadPageAndApply(roomId, page)
                .subscribeOn(Schedulers.io())
                .subscribe(info -> notifyCode(code),
                        e -> notifyData(new MicObserverData(code, e.getMessage() == null ? "" : e.getMessage())));
    }

    /**
     * Reloads the first page (refresh).
     */
    public void requestMicQueue(long roomId) {
        load(roomId, 1, 100);
    }

    /**
     * Loads the next page (load-more).
     */
    public void getMicQueue(long roomId) {
        // Uses the page stored by the last applied load, so page 2 is asked for after page 1
        // arrived. Before any load the page is 0, and this asks for page 1.
        load(roomId, page + 1, 200);
    }

    /**
     * Does nothing when no room activity can be found for the stored context, for example after
     * that context was collected.
     */
    public void refreshQueue() {
        FRoomActivity activity = FRoomManager.getActivity(contextRef.get());
        if (activity != null) {
            requestMicQueue(activity.getRoomId());
        }
    }

    /**
     * Withdraws the current user's apply or queue place.
     */
    public void cancelMic(long roomId) {
        // Only sends the socket request; the local list stays as it is until a later update
        // removes the entry.
        Map<String, Object> param = new java.util.HashMap<>();
        param.put("roomId", roomId);
        SocketSender.fromContext(contextRef.get()).sendRaw("CancelMicApply", param);
    }

    public synchronized void addMember(MicQueueBean bean) {
        // Replacing any older entry lets a user move between types, for example from applying (3)
        // to on mic (1), without leaving a duplicate row.
        removeUser(bean.getUserId());
        micList.add(bean);
        sortByWeight();
        micStatus = computeStatus();
        notifyCode(400);
    }

    public synchronized void removeMember(MicQueueBean bean) {
        for (int i = micList.size() - 1; i >= 0; i--) {
            MicQueueBean item = micList.get(i);
            // A removal type of 0 removes every entry of the user, and any other type removes only
            // entries of that type. The loop runs from the end so that removing an item does not
            // skip the next one.
            if (item.getUserId() == bean.getUserId() && (bean.getType() == 0 || item.getType() == bean.getType())) {
                micList.remove(i);
            }
        }
        micStatus = computeStatus();
        notifyCode(500);
    }

    public synchronized void updateWeight(long userId, long weight) {
        for (MicQueueBean item : micList) {
            if (item.getUserId() == userId) {
                item.setWeight(weight);
            }
        }
        // The sort is descending, so weights 5, 9, 3 end up as 9, 5, 3, and it is stable, so equal
        // weights keep their order.
        sortByWeight();
        notifyCode(400);
    }

    /**
     * type 1 opens the user's mic seat, any other value closes it.
     */
    public synchronized void updateMicSwitch(long userId, int type) {
        for (MicQueueBean item : micList) {
            if (item.getUserId() == userId) {
                item.setVoiceOff(type != 1);
            }
        }
        // micStatus is not recomputed here because no entry's type changes.
        notifyCode(400);
    }

    /**
     * type 1 marks the user as speaking.
     */
    public synchronized void updateSpeak(long userId, int type) {
        for (MicQueueBean item : micList) {
            if (item.getUserId() == userId) {
                item.setSpeaking(type == 1);
            }
        }
        notifyCode(400);
    }

    public synchronized void clear() {
        micList.clear();
        page = 0;
        more = false;
        // Status becomes 0 (none) rather than -1, since an empty list is a known state.
        micStatus = 0;
        notifyCode(500);
    }

    public synchronized boolean isSelfOnMic() {
        for (MicQueueBean item : micList) {
            // Only type 1 counts, so being queued or applying returns false.
            if (item.getType() == 1 && FUser.INSTANCE.isTargetUser(item.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public boolean isOnMic() {
        return isSelfOnMic();
    }

    public boolean isJoined() {
        return isSelfOnMic();
    }

    private void removeUser(long userId) {
        for (int i = micList.size() - 1; i >= 0; i--) {
            if (micList.get(i).getUserId() == userId) {
                micList.remove(i);
            }
        }
    }

    private void sortByWeight() {
        Collections.sort(micList, (a, b) -> Long.compare(b.getWeight(), a.getWeight()));
    }

    /**
     * 0 none, 1 on mic, 2 applying, 3 in the mic queue.
     */
    private int computeStatus() {
        // Returns the state of the first entry of the current user whose type is 1, 2 or 3,
        // mapping 1 to 1, 3 to 2 and 2 to 3; entries of that user with any other type are passed
        // over.
        for (MicQueueBean item : micList) {
            if (FUser.INSTANCE.isTargetUser(item.getUserId())) {
                switch (item.getType()) {
                    case 1:
                        return 1;
                    case 3:
                        return 2;
                    case 2:
                        return 3;
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    private void notifyCode(int code) {
        // getMicList returns a copy, so observers cannot change the model's list through the data
        // they receive.
        notifyData(new MicObserverData(code, getMicList(), micStatus, more));
    }

    private void notifyData(MicObserverData data) {
        // setChanged is required, because without it Observable.notifyObservers returns without
        // calling any observer.
        setChanged();
        notifyObservers(data);
    }
}
