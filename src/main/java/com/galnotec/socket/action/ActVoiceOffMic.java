/*
 * Handles a user leaving the mic in room type 4. The user id is read on the calling thread, and
 * the queue removal and any self-related cleanup run later on the main scheduler. Self cleanup
 * happens only on a watch-side presenter.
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

public class ActVoiceOffMic extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jBlock, String content) {
        if (presenter.getRoomView().getRoomType2() != 4) {
            return;
        }

        // The id is read as a long, so ids beyond int range survive.
        final long uid = JsonUtils.getLong(content, "userId");
        XScheduler.getMainScheduler().post(() -> removeFromMicQueue(uid, presenter));
    }

    private static void removeFromMicQueue(final long uid, SocketIOPresenter presenter) {
        MicQueueBean bean = new MicQueueBean();
        bean.setUserId(uid);
        // Type 1 is the same type ActVoiceOnMic stamps on the members it adds to the queue.
        bean.setType(1);
        presenter.getMsgReceiver().removeMicQueueMember(bean);

        if (presenter instanceof RoomWatchPresenter) {
            RoomWatchPresenter pWatch = (RoomWatchPresenter) presenter;
            // Only the current user's own removal triggers the off-mic callback and resets the
            // activity's shared mic state.
            if (FUser.INSTANCE.isTargetUser(uid)) {
                pWatch.onSelfOffMic();
                MicVoiceContext.getOrCreate(pWatch.getRoomView().getActivity()).resetMicState();
            }
        }
    }
}
