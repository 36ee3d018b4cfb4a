/*
 * Handles a user joining the mic in room type 4. The content is parsed into a queue bean and added
 * to the mic queue on the main scheduler. When the bean is the current user on a watch presenter,
 * the user is also marked on-mic, unmuted and the queue is refreshed.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.fossamic.model.MicQueueBean;
import com.galnotec.room.zt.live2.model.MicVoiceContext;
import com.galnotec.room.zt.u.presenter.RoomWatchPresenter;

import org.json.JSONObject;

public class ActVoiceOnMic extends IBaseMsgAction {
    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject jBlock, String content) {
        if (presenter.getRoomView().getRoomType2() != 4) return;

        MicQueueBean bean = JsonUtils.jsonToObject(content, MicQueueBean.class);
        // Content that does not parse into a bean is dropped before anything is posted.
        if (bean == null) {
            return;
        }
        XScheduler.getMainScheduler().post(() -> addToMicQueue(bean, presenter));
    }

    private static void addToMicQueue(MicQueueBean bean, SocketIOPresenter presenter) {
        // Every added member is forced to type 1, whatever type the message carried.
        bean.setType(1);
        presenter.getMsgReceiver().addMicQueueMember(bean);
        if (FUser.INSTANCE.isTargetUser(bean.getUserId()) && presenter instanceof RoomWatchPresenter) {
            RoomWatchPresenter pWatch = (RoomWatchPresenter) presenter;
            pWatch.onSelfOnMic();
            MicVoiceContext.getOrCreate(pWatch.getRoomView().getActivity()).setOnMic(true);
            pWatch.getAudioController().setMuted(false);
            pWatch.getMicListModel().refreshQueue();
        }
    }
}
