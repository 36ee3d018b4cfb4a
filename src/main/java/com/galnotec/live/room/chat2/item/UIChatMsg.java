/*
 * Renders a public chat message as a list item with the sender's special styling and opens a user
 * menu on tap. The builder parses the JSON into ChatMsg and drops it when there is no user. The
 * item maps the message's specialLevel, background id and image URLs onto the UIMsg hooks for
 * pendants, background, repeater and bubble. bindClickListener lays out the text so that an
 * animated pendant has room at the end of a one-line message.
 */
package com.galnotec.live.room.chat2.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.json.JsonUtils;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.chat.chatbean.ChatMsg;
import com.galnotec.live.room.optimization.ChatOptionWindow;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.live.user.base.Xiu8User;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;

public class UIChatMsg extends UIBaseShowMudMsg<ChatMsg> {

    /**
     * Widest line used for the pendant check: the screen width minus 133dp, computed once for each
     * item when it is created.
     */
    public final int maxWidth = AppExtKt.getScreenWidth(AppExtKt.appContext) - AppExtKt.dipToPx(AppExtKt.appContext, 133f);

    @Override
    public void bindClickListener(TextView contentTextView) {
        super.bindClickListener(contentTextView);
        // A trailing space is always appended, so the text ends in at least one character that the
        // newline insert below can step over.
        SpannableStringBuilder result = RoomTextConfig
                .getInstance()
                .buildText(contentTextView, getData().getTextInfo())
                .append(" ");
        if (getAnimPendant() != null) {
            // 单行时若放不下挂件留白则换行，否则补空格
            StaticLayout staticLayout = new StaticLayout(result, contentTextView.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL,
                    1, 0, false);
            int lineCount = staticLayout.getLineCount(); // 行数
            float firstLayoutWidth = staticLayout.getLineWidth(0); // 第一行长度
            // Only single-line text is adjusted; text that already wraps is shown unchanged.
            // Example: with maxWidth 600px, a 590px first line and three spaces measuring 15px,
            // 605 > 600, so a newline goes in before the last two characters. With a 500px first
            // line, three spaces are appended instead.
            if (lineCount == 1) {
                float measureWidth = measureWidth(contentTextView.getPaint(), "   ");
                if (firstLayoutWidth + measureWidth > maxWidth) {
                    result.insert(result.length() - 2, "\n");
                } else {
                    result.append("   ");
                }
            }
        }
        contentTextView.setText(result);
    }

    public UIChatMsg(ChatMsg data) {
        super(data);
    }

    public final float measureWidth(TextPaint textPaint, CharSequence text) {
        return textPaint.measureText(text, 0, text.length());
    }


    @Override
    public PendantInfo getAnimPendant() {
        // Level 5 gets the animated pendant, while levels 2, 3 and 6 get the static one from
        // getPendantInfo. Both are built from the same two corner URLs.
        if (getData().getSpecialLevel() == 5) {
            return PendantInfo.createIfValid(getData().getSpecialLeftTopUrl(), getData().getSpecialRightBottomUrl());
        }
        return null;
    }

    @Override
    public ConfigBg getConfigBg() {
        // Background id 71 has its own ConfigBg value; any other id falls back to the base class
        // choice.
        if (getData().getBgId() == 71) {
            return ConfigBg.Bg71;
        }
        return super.getConfigBg();
    }

    @Override
    public String getRepeaterBackground() {
        return getData().getCustomRepUrl();
    }

    @Override
    public String getCustomStart() {
        return getData().getCustomStartUrl();
    }

    @Override
    public int getVipEffects() {
        return getData().getSpecialLevel();
    }

    @Override
    public String getNameText() {
        return getData().getNinePatchUrl();
    }

    @Override
    public PendantInfo getPendantInfo() {
        int specialLevel = getData().getSpecialLevel();
        if (specialLevel == 2 ||
                specialLevel == 3 ||
                specialLevel == 6
        ) {
            return PendantInfo.createIfValid(getData().getSpecialLeftTopUrl(), getData().getSpecialRightBottomUrl());
        }
        return null;
    }

    @Override
    public Drawable getIconDrawable() {
        return getData().getSpecialBackground();
    }

    @Override
    public String getBubbleText() {
        return getData().getSpecialForeground();
    }

    @Override
    public boolean isHighlighted() {
        return getData().isSpecialForegroundAnim();
    }

    @Override
    public void onItemClick(Context context) {
        FRoomActivity roomActivity = FRoomManager.getActivity(context);
        if (roomActivity == null) {
            return;
        }
        // The builder drops messages without a user, so user is non-null for every item it built.
        Xiu8User user = getData().getUser();
        long targetId = user.getUserId();
        String targetName = user.getNickName();
        // Same split as showUserMenu, but the non-self path calls showOptionWindowExtended.
        if (FUser.INSTANCE.isTargetUser(targetId) || user.isMystery()) {
            ArchivesDialog.showDialog(roomActivity, "", targetId, roomActivity.getRoomId());
        } else {
            ChatOptionWindow.showOptionWindowExtended(
                    roomActivity,
                    "",
                    targetId,
                    roomActivity.getRoomId(),
                    targetName
            );
        }
        // Reported on every click that reaches a room activity, whichever dialog opened.
        RoomHSAnn.reportRoomClick("直播间公聊消息点击");
    }

    public static class Builder implements UIMsg.Builder<UIChatMsg> {

        @Override
        public UIChatMsg build(String data) {
            ChatMsg chatMsg = JsonUtils.jsonToObject(data, ChatMsg.class);
            if (chatMsg == null || chatMsg.getUser() == null) {
                return null;
            }
            return new UIChatMsg(chatMsg);
        }
    }
}
