/*
 * Chooses the room shown at each pager position. All list state lives on a dedicated
 * HandlerThread: public entry points post to it, and switchToPositionSync blocks until the switch
 * runs there. Rooms come from the back or forward cache, then the server list, then the shared hot
 * list, otherwise the current room stays. Rooms left behind go to a cache capped at historyCount-1
 * and into uploadList, which is sent as history. Responses are observed on the main thread, bound
 * to the activity, and posted back to the work thread; expire schedules refreshes and the state
 * flag drives the listener.
 */
package com.galnotec.room.zt.base.slide.model;

import android.os.Handler;
import android.os.HandlerThread;

import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.base.model.FRoomInfo;
import com.galnotec.room.zt.base.slide.bean.SlideBean;
import com.galnotec.room.zt.base.slide.bean.SlideRoomBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class RoomSlideModel {

    /**
     * Constants that match SlideBean.isClose (-1) and isNormal (1).
     */
    public @interface SlideType {
        int normal = 1;
        int close = -1;
    }

    /**
     * 服务器下发的房间列表
     */
    public final SlideList<SlideRoomBean> historyList;

    /**
     * 已看过的房间，作为 history 参数上传到服务器
     */
    public final SlideList<SlideRoomBean> uploadList;

    /**
     * 向上滑动时离开的房间，向下滑动时从这里取回
     */
    public final SlideList<SlideRoomBean> forwardList;

    /**
     * 向下滑动时离开的房间，向上滑动时从这里取回
     */
    public final SlideList<SlideRoomBean> backwardList;

    /**
     * Runs on the thread started in the constructor; quit ends it.
     */
    public final Handler workHandler;

    /**
     * 前后缓存的房间总数不超过该值减一
     */
    public int historyCount;

    /**
     * 当前房间
     */
    public SlideRoomBean currentRoom;

    /**
     * 当前页
     */
    public int position;

    /**
     * The one pending request; each new request, delayed or prefetched, disposes the old one
     * first.
     */
    public Disposable disposable;

    public RoomSlideChangerListener changerListener;

    public RoomSlideModel() {
        historyList = new SlideList<>();
        uploadList = new SlideList<>();

        forwardList = new SlideList<>();
        backwardList = new SlideList<>();

        HandlerThread handlerThread = new HandlerThread("RoomSlideModel");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    public static Handler getHandler(RoomSlideModel model) {
        return model.workHandler;
    }

    public static void setDisposable(RoomSlideModel model, Disposable disposable) {
        model.disposable = disposable;
    }

    public static void onRoomsRefreshed(RoomSlideModel model, SlideBean slideBean) {
        model.resetHistory(slideBean);
    }

    public static void onHistoryAppended(RoomSlideModel model, SlideBean slideBean) {
        model.appendHistory(slideBean);
    }

    public static void onSlideState(RoomSlideModel model, SlideBean slideBean) {
        model.processSlideState(slideBean);
    }

    /**
     * Returns Unit for the Kotlin callback; the value is always null.
     */
    public static Unit onRemoveRequest(RoomSlideModel model, Long roomId) {
        return model.scheduleRemove(roomId);
    }

    public void attachListener(RoomSlideChangerListener listener) {
        workHandler.post(() -> setChangerListener(listener));
    }

    public void startInit(FRoomActivity activity) {
        workHandler.post(() -> initRoom(activity));
    }

    /**
     * Blocks until the work thread runs the switch, so it must not be called from that thread or
     * after quit. A failed switch returns null.
     */
    public SlideRoomBean switchToPositionSync(int position) {
        final Task<SlideRoomBean> fetchRoom = new Task<>(() -> switchToPosition(position));
        workHandler.post(fetchRoom);
        return fetchRoom.get();
    }

    /**
     * quitSafely still runs messages already queued, so releaseActivity runs before the thread
     * exits.
     */
    public void quit() {
        workHandler.post(this::releaseActivity);
        try {
            workHandler.getLooper().quitSafely();
        } catch (Exception ignored) {
        }
    }

    public final Observable requestNextPage(long roomId) {
        // Unused server rooms are copied into uploadList too, so the server hears about them as
        // history; type 1 marks a next-page request.
        uploadList.appendAllFrom(historyList);
        return requestSlideRooms(roomId, uploadList.toString(), 1);
    }

    public final ObservableSource requestHistoryPage(long roomId, Long aLong) {
        // Type 2 marks the timed refresh; the timer value is not used.
        uploadList.appendAllFrom(historyList);
        return requestSlideRooms(roomId, uploadList.toString(), 2);
    }

    public final Observable requestFirstPage(long roomId) {
        // Type 0 with no history marks the first page.
        return requestSlideRooms(roomId, null, 0);
    }

    public final void setChangerListener(RoomSlideChangerListener listener) {
        this.changerListener = listener;
    }

    public final void initRoom(FRoomActivity activity) {
        this.activity = activity;
        FRoomInfo.Room room = activity.getRoomInfo().getRoom();
        // Same start index as the pager, so the first switchToPosition detects direction
        // correctly; the back and forward caches are not cleared.
        position = 1073741820;
        historyList.clear();
        uploadList.clear();
        long roomId = room.getRoomId();
        // Starts from the activity's room, then requests the first page, bound to the activity's
        // lifecycle.
        currentRoom = SlideRoomBean.roomId(roomId);

        ((ObservableLife) requestFirstPage(roomId)
                .as(RxLife.asOnMain(activity)))
                .subscribe(new FirstPageObserver(this, activity));
    }

    public final void releaseActivity() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
        activity = null;
    }

    public FRoomActivity activity;

    public final Unit scheduleRemove(Long roomId) {
        // Ids of zero or less are dropped.
        if (roomId <= 0) return null;
        workHandler.post(() -> removeRoom(roomId));
        return null;
    }

    public final void removeRoom(Long roomId) {
        SlideRoomBean data = SlideRoomBean.roomId(roomId);
        // Removing from history can leave one room or fewer, which prefetchNext uses to request
        // more.
        if (historyList.contains(data)) {
            historyList.remove(data);
            prefetchNext();
        }
        if (uploadList.contains(data)) {
            uploadList.remove(data);
        }
    }

    public static SlideBean filterBlacklist(SlideBean output) {

        // getRoomList already returns a new deduplicated list, so the response ends up with a
        // deduplicated list that excludes blacklisted rooms.
        List<SlideRoomBean> roomList = output.getRoomList();
        if (roomList == null || roomList.isEmpty()) {
            return output;
        }

        List<SlideRoomBean> result = new ArrayList<>();
        for (SlideRoomBean item : roomList) {
            if (!BlackListHelper.getInstance().isBlacked(item.getRoomId())) {
                result.add(item);
            }
        }

        output.setRoomList(result);
        return output;
    }

    public final Observable requestSlideRooms(long roomId, String data, int type) {
        return XOk.get(UrlConstants.recommendSlide)
                .addXiu(XiuMap.login()
                        .add("roomId", String.valueOf(roomId))
                        .add("history", data)
                        .add("type", String.valueOf(type)))
                .asResponse(SlideBean.class)
                .map(RoomSlideModel::filterBlacklist);
    }

    public final Observable requestDelayed(int delay, long room) {
        // The timer runs on a scheduler that posts to workHandler, so requestHistoryPage reads the
        // lists on the work thread after delay seconds.
        return Observable.timer(delay, TimeUnit.SECONDS, Schedulers.from(workHandler::post))
                .flatMap(aLong -> requestHistoryPage(room, aLong));
    }

    public final SlideRoomBean switchToPosition(int position) {
        // Moving to a higher index counts as up. For example, 1073741820 to 1073741821 is up; an
        // unchanged position counts as down.
        boolean isUp = position - this.position > 0;

        this.position = position;

        final SlideRoomBean fetch;
        if (isUp) {
            // Going up takes back the room most recently left while going down, and the reverse
            // for down.
            fetch = pollBackwardRoom();
        } else {
            fetch = pollForwardRoom();
        }

        SlideRoomBean fetchHistory;
        if (fetch == null) {
            fetchHistory = pollHistory();
        } else {
            fetchHistory = fetch;
        }

        if (fetchHistory == null) {
            fetchHistory = pollHotRoom();
        }

        if (fetchHistory == null) {
            // When every source is empty the view stays on the current room.
            fetchHistory = currentRoom;
        }

        // The room being left is recorded for upload and cached against the direction of travel.
        // Example: with historyCount 3, room A current and history [B,C], two ups give forward
        // [A,B] and current C. A down then takes B and leaves forward [A], backward [C].
        recordRoom(currentRoom);
        updateQueues(isUp, currentRoom);

        currentRoom = fetchHistory;
        return currentRoom;
    }

    public final SlideRoomBean pollBackwardRoom() {
        // removeLast returns the most recently cached room.
        return backwardList.isEmpty() ? null : backwardList.removeLast();
    }

    public final SlideRoomBean pollForwardRoom() {
        return forwardList.isEmpty() ? null : forwardList.removeLast();
    }

    public final SlideRoomBean pollHistory() {
        if (historyList.isEmpty()) {
            // Asks for more even when nothing is left.
            prefetchNext();
            return null;
        }
        SlideRoomBean room = historyList.removeFirst();
        prefetchNext();
        return room;
    }

    public final SlideRoomBean pollHotRoom() {
        final SlideList<SlideRoomBean> hotList = RoomHotModel.getInstance().getSlideList();
        // Takes the most recently appended hot room.
        return hotList == null || hotList.isEmpty() ? null : hotList.removeLast();
    }

    public final void recordRoom(SlideRoomBean room) {
        uploadList.append(room);
    }

    public final void updateQueues(boolean isUp, SlideRoomBean room) {
        if (isUp) {
            forwardList.append(room);
            // Keeps the total cache at most historyCount-1 by evicting the oldest backward entry
            // first, then the oldest forward one. With historyCount 0 or 1 the limit is 0, so the
            // room just cached is evicted at once.
            while ((backwardList.size() + forwardList.size()) > Math.max(historyCount - 1, 0)) {
                if (backwardList.isEmpty()) {
                    forwardList.removeFirst();
                } else {
                    backwardList.removeFirst();
                }
            }
        } else {
            backwardList.append(room);
            while ((backwardList.size() + forwardList.size()) > Math.max(historyCount - 1, 0)) {
                if (backwardList.isEmpty()) {
                    forwardList.removeFirst();
                } else {
                    backwardList.removeFirst();
                }
            }
        }
    }

    /**
     * 预请求：剩余房间不足时请求下一页
     */
    public final void prefetchNext() {
        FRoomActivity room = activity;
        // Requests only when at most one server room remains, a current room exists and an
        // activity is attached.
        if (currentRoom == null || historyList.size() > 1 || room == null) return;

        // Cancels any pending request, including a scheduled refresh.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // The request is built here; the subscription runs on the UI thread because it is bound
        // to the activity's lifecycle.
        final Observable next = requestNextPage(currentRoom.getRoomId());
        room.runOnUiThread(() -> ((ObservableLife) next
                .as(RxLife.asOnMain(room)))
                .subscribe(new NextSlide()));
    }

    /**
     * Unlike prefetchNext, this has no guards and subscribes on the calling thread; currentRoom
     * must be non-null.
     */
    public final void loadNextSlide(FRoomActivity room) {
        ((ObservableLife) requestNextPage(currentRoom.getRoomId())
                .as(RxLife.asOnMain(room)))
                .subscribe(new NextSlide());
    }

    public final void resetHistory(SlideBean slideBean) {
        historyList.clear();
        // Replaces the server list outright; the response also sets the cache and upload limits.
        historyList.appendCollection(slideBean.getRoomList());
        historyCount = slideBean.getHistoryCount();
        uploadList.setMaxSize(slideBean.getUploadCount());
    }

    public final void appendHistory(SlideBean slideBean) {
        if (historyList.isEmpty()) {
            historyList.clear();
            historyList.appendCollection(slideBean.getRoomList());
        } else {
            // Keeps the last unused room ahead of the new page. Example: history [X] and page
            // [P,Q] give [X,P,Q]; any earlier unused rooms are dropped.
            SlideRoomBean current = historyList.getLast();
            historyList.clear();
            historyList.appendCollection(slideBean.getRoomList());
            historyList.insert(0, current);
        }

        historyCount = slideBean.getHistoryCount();
        uploadList.setMaxSize(slideBean.getUploadCount());
    }

    public final void processSlideState(SlideBean slideBean) {
        // A positive expire schedules a full history reset after that many seconds. Because the
        // result is fed back through here, refreshes repeat for as long as expire stays positive.
        if (slideBean.getExpire() > 0) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
            FRoomActivity room = activity;
            if (currentRoom == null || room == null) return;

            ((ObservableLife) requestDelayed(slideBean.getExpire(), currentRoom.getRoomId())
                    .as(RxLife.asOnMain(room)))
                    .subscribe(new XOKObserver<SlideBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Subscription may happen off the work thread, so the Disposable is
                            // stored through the handler.
                            getHandler(RoomSlideModel.this)
                                    .post(() -> storeDisposable(d));
                        }

                        public final void storeDisposable(Disposable d) {
                            setDisposable(RoomSlideModel.this, d);
                        }

                        @Override
                        public void onSuccess(SlideBean slideBean) {
                            getHandler(RoomSlideModel.this)
                                    .post(() -> refreshSlides(slideBean));
                        }

                        public final void refreshSlides(SlideBean slideBean) {
                            onRoomsRefreshed(RoomSlideModel.this, slideBean);
                            onSlideState(RoomSlideModel.this, slideBean);
                        }
                    });
        }

        // A state that is neither -1 nor 1 leaves the listener untouched.
        if (slideBean.isClose()) {
            if (changerListener != null) {
                changerListener.onSlideStateChanged(SlideType.close);
            }
        } else if (slideBean.isNormal()) {
            if (changerListener != null) {
                changerListener.onSlideStateChanged(SlideType.normal);
            }
        }
    }

    /**
     * Appends next-page results through appendHistory on the work thread, then applies the state.
     */
    public class NextSlide extends XOKObserver<SlideBean> {
        @Override
        public void onSuccess(SlideBean slideBean) {
            getHandler(RoomSlideModel.this)
                    .post(() -> applyBean(slideBean));
        }

        private void applyBean(SlideBean slideBean) {
            onHistoryAppended(RoomSlideModel.this, slideBean);
            onSlideState(RoomSlideModel.this, slideBean);
        }
    }

    public interface RoomSlideChangerListener {

        void onSlideStateChanged(int state);
    }

    /**
     * Its get returns null instead of throwing when the task failed or the wait was interrupted.
     */
    public static class Task<T> extends FutureTask<T> {

        public Task(Callable<T> callable) {
            super(callable);
        }

        @Override
        public T get() {
            try {
                return super.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
