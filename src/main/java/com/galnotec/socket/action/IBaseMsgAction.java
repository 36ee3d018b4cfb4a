/*
 * Defines the shared flow for socket message handlers. Dispatch routes each message envelope by
 * its status, subclasses implement handle, and helpers show tip dialogs on the main scheduler.
 * Errors go to the app's error dispatcher along with the envelope's fc value.
 */
package com.galnotec.socket.action;

import android.app.Dialog;
import android.text.TextUtils;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq.library.logger.XLog;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.dialog.WboDialogUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.zt.base.FRoomActivity;
import com.rensano.base.errorprocess.ErrorUtils;

import org.json.JSONObject;

/**
 * Base for socket message handlers; dispatch sends status 1 to handle and every other status to
 * onError.
 */
public abstract class IBaseMsgAction {

    /**
     * Builds the same envelope that dispatch reads. For example, buildResult(1, "x", obj) gives
     * status 1, fc "x" and result obj, which dispatch routes to handle.
     */
    public static JSONObject buildResult(int status, String fc, JSONObject result) {
        JSONObject jResult = new JSONObject();
        JsonUtils.putValue(jResult, "status", status);
        JsonUtils.putValue(jResult, "fc", fc);
        JsonUtils.putValue(jResult, "result", result);
        return jResult;
    }

    public final void dispatch(SocketIOPresenter roomManagePresenter, JSONObject obj) {
        try {
            if (JsonUtils.getInt(obj, "status") == 1) {
                // A missing result falls back to "{}", so handlers that parse content get an empty
                // object instead of nothing.
                handle(roomManagePresenter, obj, JsonUtils.getString(obj, "result", "{}"));
            } else {
                onError(roomManagePresenter, obj, JsonUtils.getInt(obj, "errorCode"), JsonUtils.getString(obj, "errorMsg"));
            }
        } catch (Exception e) {
            // Exceptions thrown by handle or onError are logged and swallowed here, so a bad
            // message stops only its own handling. Work posted to the main scheduler runs later,
            // outside this try.
            e.printStackTrace();
            XLog.logDebugTagged("IBaseMsgAction", e.getMessage());
        }
    }

    public void onError(SocketIOPresenter presenter, JSONObject jBlock, int code, String content) {
        // Subclasses may override this; the default reports the code and message together with the
        // envelope's fc.
        ErrorUtils.dispatchError(code, content, JsonUtils.getString(jBlock, "fc"));
    }

    public abstract void handle(SocketIOPresenter presenter, JSONObject jBlock, String content);

    public final void showDialog(final SocketIOPresenter presenter, final String content) {
        final FRoomActivity activity = presenter.getRoomView().getActivity();
        ConfirmDialog dialog = WboDialogUtils.createConfirmDialog(
                activity,
                "提示",
                content,
                "确定",
                "",
                new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int weight) {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int weight) {
                        dialog.dismiss();
                        // Confirm also leaves the room, while cancel only dismisses the dialog.
                        activity.exitRoom();
                    }
                }
        );
        dialog.setBackKeyListener();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void postTip(final SocketIOPresenter presenter, final String content) {
        XScheduler.getMainScheduler().runOnMain(() -> handleTip(presenter, content));
    }

    public final void handleTip(final SocketIOPresenter presenter, final String content) {
        // Loading is hidden even when the tip is empty and no dialog follows.
        presenter.getRoomView().hideLoading();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        showDialog(presenter, content);
    }
}
