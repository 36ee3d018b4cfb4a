/*
 * For room type 4, shows the message's remark as a toast when the current user is among the
 * comma-separated on-mic ids.
 */
package com.galnotec.socket.action;

import android.text.TextUtils;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.StringExKt;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.user.commonmodel.UserModel;

import org.json.JSONObject;

public class ActVoiceOffMicAll extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jBlock, String content) {
        if (presenter.getRoomView().getRoomType2() != 4) {
            return;
        }

        String onMicUsers = JsonUtils.getString(content, "onMicUsers");
        if (TextUtils.isEmpty(onMicUsers)) {
            return;
        }
        String[] uids = onMicUsers.split(",");
        for (String item : uids) {
            // Unparseable items become 0, so "12,x,34" is checked as 12, 0 and 34.
            long uid = StringExKt.toLongOrDefault(item, 0L);
            if (UserModel.getInstance().isCurrentUserId(uid)) {
                ToastUtils.showIgnoringTokenError(JsonUtils.getString(content, "remark"));
                // Stops at the first match, so the toast shows at most once per message.
                break;
            }
        }
    }
}
