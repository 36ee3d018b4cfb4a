/*
 * Handles the first slide-page response for a RoomSlideModel. It first registers a parser for
 * "RecommendSlideRemove" messages, tied to the activity, that sends each parsed roomId to the
 * model's removal path. It then posts the response to the model's work thread. There the room
 * lists are reset before the slide state is processed.
 */
package com.galnotec.room.zt.base.slide.model;

import com.cq.lib.xok.observer.XOKObserver;
import com.cq2.room.lib.FRoom;
import com.cq2.room.lib.FcResultParser;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.base.slide.bean.SlideBean;

class FirstPageObserver extends XOKObserver<SlideBean> {
    public final RoomSlideModel outer;
    public final FRoomActivity activity;

    public FirstPageObserver(RoomSlideModel outer, FRoomActivity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onSuccess(SlideBean slideBean) {
        FcResultParser<Long> parser = FRoom.INSTANCE.createConverter("RecommendSlideRemove")
                .parseLong("roomId", 0L);
        RoomSlideModel model = this.outer;
        parser.setSuccessCallback(roomId -> RoomSlideModel.onRemoveRequest(model, roomId))
                .subscribeOn(this.activity);

        // All model list changes happen on the work thread, so the response is handed over instead
        // of applied on the observer thread.
        RoomSlideModel.getHandler(this.outer)
                .post(() -> applySlideBean(slideBean));
    }

    public final void applySlideBean(SlideBean slideBean) {
        // Resetting first updates historyCount and the upload limit before processSlideState can
        // schedule a timed refresh.
        RoomSlideModel.onRoomsRefreshed(this.outer, slideBean);
        RoomSlideModel.onSlideState(this.outer, slideBean);
    }
}
