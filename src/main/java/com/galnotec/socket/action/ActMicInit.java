/*
 * On a mic-init push, posts a refresh of any existing office half dialog for the room activity to
 * the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.galnotec.live.official.view.half.OfficeHalfDialog;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActMicInit extends IBaseMsgAction {

    private static void openOfficeHalfDialog(SocketIOPresenter presenter) {
        // Any exception from the refresh is caught and printed, so it does not escape the posted
        // task.
        try {
            OfficeHalfDialog.refreshExisting(presenter.getRoomView().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject data, String json) {
        XScheduler.getMainScheduler().post(() -> openOfficeHalfDialog(presenter));
    }
}
