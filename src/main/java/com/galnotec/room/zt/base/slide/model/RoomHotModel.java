/*
 * Holds one process-wide list of hot rooms. addHotRooms appends one SlideRoomBean per HotBean.
 * RoomSlideModel.pollHotRoom takes from the end when nothing else is left.
 */
package com.galnotec.room.zt.base.slide.model;

import com.galnotec.live.main.HotBean;
import com.galnotec.room.zt.base.slide.bean.SlideRoomBean;

import java.util.List;

public class RoomHotModel {

    public final SlideList<SlideRoomBean> slideList = new SlideList<>();

    public static RoomHotModel getInstance() {
        return Holder.getInstance();
    }

    public SlideList<SlideRoomBean> getSlideList() {
        return slideList;
    }

    public void addHotRooms(List<HotBean> hotList) {
        for (HotBean hotBean : hotList) {
            // Entries are appended in input order, so the last hot room added is polled first.
            slideList.append(SlideRoomBean.roomId(hotBean.getRoomId()));
        }
    }

    public static final class Holder {

        /**
         * Created eagerly when Holder is first used.
         */
        public static final RoomHotModel INSTANCE = new RoomHotModel();

        public static RoomHotModel getInstance() {
            return INSTANCE;
        }
    }
}
