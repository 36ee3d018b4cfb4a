/*
 * Handles a live-stop push for viewers, parsing it into LiveStop and processing it on the main
 * scheduler. With time left, the mini view and player are released at once, and a timer shows the
 * stop page after that many seconds. With no time left and the stopping user being the
 * broadcaster, the socket closes and an official-room dialog opens; otherwise nothing happens.
 */
package com.galnotec.socket.action;

import android.widget.ImageView;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.room.chat.chatbean.LiveStop;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.zt.base.content.RoomDialogs;
import com.galnotec.room.zt.u.IRoomWatchView;
import com.galnotec.room.zt.u.presenter.RoomWatchPresenter;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ActLiveStop extends IBaseMsgAction {

    /**
     * Runs when the timer fires. It shows the stop page, then releases the mini view.
     */
    public static void onStopTimeout(RoomWatchPresenter watchPresenter, Long timeout) {
        watchPresenter.showStopLivePage();
        ((IRoomWatchView) watchPresenter.getRoomView()).getMiniView().release();
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        if (presenter.getRoomView().isLive()) {
            return;
        }
        final RoomWatchPresenter watchPresenter = (RoomWatchPresenter) presenter;
        final LiveStop liveStop = JsonUtils.jsonToObject(json, LiveStop.class);
        XScheduler.getMainScheduler().post(() -> onLiveStop(watchPresenter, liveStop));
    }

    public final void onLiveStop(final RoomWatchPresenter watchPresenter, final LiveStop liveStop) {
        processStop(watchPresenter, liveStop);
    }

    public final void processStop(final RoomWatchPresenter watchPresenter, final LiveStop liveStop) {
        // For example, a leftTime of 10 releases playback now and shows the stop page ten seconds
        // later, while 0 or less falls through to the broadcaster check.
        if (liveStop.getLeftTime() > 0) {
            // 还有剩余时间：先停止播放，倒计时结束后再显示停播页
            ImageView imageView = ((IRoomWatchView) watchPresenter.getRoomView()).getRoomVideoPreview().getMicWaitView();
            ((IRoomWatchView) watchPresenter.getRoomView()).getMiniView().release();
            watchPresenter.getPlayerSdk().release();
            delayStop(watchPresenter, liveStop.getLeftTime(), imageView);
        } else if (liveStop.getUserId() == ((IRoomWatchView) watchPresenter.getRoomView()).getBroadId2()) { // 发起人关闭
            watchPresenter.closeSocket();
            RoomDialogs.showToOfficialDialog(watchPresenter);
        }
    }

    public final void delayStop(final RoomWatchPresenter watchPresenter, final int seconds, final ImageView imageView) {
        Observable<Long> observable = Observable.timer(seconds, TimeUnit.SECONDS);
        // RxLife ties the timer to the mic wait image view and delivers the result on the main
        // thread.
        observable.as(RxLife.asOnMain(imageView, true))
                .subscribe(aLong -> onStopTimeout(watchPresenter, aLong));
    }
}
