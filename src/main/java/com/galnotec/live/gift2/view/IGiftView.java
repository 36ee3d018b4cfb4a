/*
 * Declares what a gift view supplies to its caller, namely a room id and a place, and the lists it
 * must render: selections, bag tags, gift tags and pages.
 */
package com.galnotec.live.gift2.view;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

public interface IGiftView extends IV3BaseView {
    long getRoomId();

    int getPlace();

    void showGiftSelectList(List selectList);

    void showBagTags(List bagTags);

    void showGiftTags(List giftTags);

    void showGiftPages(List giftTags, List bagTags);

    /**
     * Send callbacks, each carrying a page position and the total page count.
     */
    interface OnSendListener {
        void onSend(int position, int pageCount);

        void onSendWithFlag(int pageIndex, int pageCount, boolean isGradually);

        void onSendWithOptions(int pageIndex, int pageCount, boolean isPackGift, boolean isAll);
    }
}
