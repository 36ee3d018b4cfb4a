/*
 * Turns a room-join event into a chat list item. The builder parses the JSON into JoinRoomBean and
 * drops the event if any of three checks fails. It then builds a welcome text template whose
 * "user" slot is bound to the bean itself and stores that as the bean's text info. The item
 * renders this text plus an optional car image, and a tap opens the joining user's profile or
 * option menu.
 */
package com.galnotec.live.room.chat2.item;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.optimization.ChatOptionWindow;
import com.galnotec.live.room.optimization.bean.JoinRoomBean;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.live.room.optimization.config.rich.TextInfoBuilder;
import com.galnotec.live.room.userbean.UserRoomInfo;
import com.galnotec.live.spanable.XSpannableContent;
import com.galnotec.live.user.base.Xiu8User;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.socket.action.ActRoomJoin;

public class UIJoinRoomMsg extends UIMsg<JoinRoomBean> {

    public UIJoinRoomMsg(JoinRoomBean data) {
        super(data);
    }

    @Override
    public void bindClickListener(TextView contentTextView) {
        super.bindClickListener(contentTextView);
        SpannableStringBuilder spannableStringBuilder = RoomTextConfig
                .getInstance()
                .buildText(contentTextView, getData().getTextInfo());

        // A positive car id adds a space and a 24dp by 24dp image loaded from the car image URL
        // for that id; a zero or negative id adds nothing.
        if (getData().getCarId() > 0) {
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(XSpannableContent.createUrlImageSpan(
                    ImageUrlConstants.getCarImageUrl(getData().getCarId()),
                    AppExtKt.dipToPx(contentTextView.getContext(), 24f),
                    AppExtKt.dipToPx(contentTextView.getContext(), 24f)
            ));
        }
        contentTextView.setText(spannableStringBuilder);

    }

    @Override
    public void onItemClick(Context context) {
        FRoomActivity roomActivity = FRoomManager.getActivity(context);
        if (roomActivity == null) {
            return;
        }
        // The bean is read as a UserRoomInfo to get the user's id, nickname and mystery flag.
        Xiu8User user = (UserRoomInfo) getData();
        long targetId = user.getUserId();
        String targetName = user.getNickName();
        // The user's own join, or a mystery user, opens ArchivesDialog; other users get the
        // standard ChatOptionWindow.
        if (FUser.INSTANCE.isTargetUser(targetId) || user.isMystery()) {
            ArchivesDialog.showDialog(roomActivity, "", targetId, roomActivity.getRoomId());
        } else {
            ChatOptionWindow.showOptionWindow(
                    roomActivity,
                    "",
                    targetId,
                    roomActivity.getRoomId(),
                    targetName
            );
        }
    }

    public static class Builder implements UIMsg.Builder<UIJoinRoomMsg> {

        @Override
        public UIJoinRoomMsg build(String data) {
            JoinRoomBean joinRoomBean = JsonUtils.jsonToObject(data, JoinRoomBean.class);
            if (joinRoomBean == null) {
                return null;
            }
            // Returns null when ActRoomJoin.shouldShowJoin is true and also when the bean's own
            // hideJoinMsg is true; either check alone drops the event.
            if (ActRoomJoin.shouldShowJoin(joinRoomBean)) {
                return null;
            }
            if (joinRoomBean.hideJoinMsg()) {
                return null;
            }
            // convert and upFrameRemark both run before the text info is built, and convert runs
            // before getRole is read for the template choice.
            joinRoomBean.convert();
            // The mystery role gets the "欢迎 +user+ 进入房间" template and every other role gets "user+
            // 进入房间"; the "user" token is the slot filled in below.
            String info = joinRoomBean.getRole() == Xiu8User.ROLE_MYSTERY ? "欢迎 +user+ 进入房间" : "user+ 进入房间";
            joinRoomBean.upFrameRemark();
            TextInfoBuilder textInfoBuilder = new TextInfoBuilder();
            // Binds the "user" slot to the bean under the "nickA" key with text type "change", so
            // the joiner's name is rendered from the bean.
            textInfoBuilder.addText(info)
                    .addTextType("change")
                    .addElement("user", "nickA", joinRoomBean);
            joinRoomBean.setTextInfo(textInfoBuilder.build());
            return new UIJoinRoomMsg(joinRoomBean);
        }
    }
}
