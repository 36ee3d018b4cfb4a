/*
 * Base for chat items whose click opens a user menu in the room. It resolves the room activity
 * from a context and, in showUserMenu, picks between the profile dialog and the chat option
 * window.
 */
package com.galnotec.live.room.chat2.item;

import android.content.Context;

import com.cq.library.logger.XLog;
import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.optimization.ChatOptionWindow;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;

abstract public class UIBaseShowMudMsg<T> extends UIMsg<T> {

    public UIBaseShowMudMsg(T data) {
        super(data);
    }

    public final FRoomActivity getRoomActivity(Context context) {
        return FRoomManager.getActivity(context);
    }

    /**
     * Only logs and returns when the context does not resolve to a room activity. The current
     * user's own id, or a mystery user, opens ArchivesDialog; anyone else gets ChatOptionWindow
     * with the name, so targetName must be non-null on that path.
     */
    public final void showUserMenu(
            Context context,
            long targetId,
            CharSequence targetName,
            boolean isMystery
    ) {
        FRoomActivity roomActivity = getRoomActivity(context);
        if (roomActivity == null) {
            XLog.logDebugTaggedArgs("UIBaseShowMudMsg", "The Item's Context is not a RoomBaseActivity.");
            return;
        }
        if (FUser.INSTANCE.isTargetUser(targetId) || isMystery) {
            ArchivesDialog.showDialog(roomActivity, "", targetId, roomActivity.getRoomId());
            return;
        }
        ChatOptionWindow.showOptionWindow(
                roomActivity,
                "",
                targetId,
                roomActivity.getRoomId(),
                targetName.toString()
        );
    }
}
