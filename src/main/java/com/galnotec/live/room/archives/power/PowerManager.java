/*
 * Turns user-card button codes into actions and runs them: getAction finds an IPowerAction by
 * code, and its execute either sends a follow request, opens a page, shows a mute or ban dialog
 * whose answer goes out as a socket command built by target, or sends that command at once. After
 * a follow change succeeds, the done and replacing codes are packed by combine into one int and
 * posted on the bus; getOldActionCode and getNewActionCode unpack it.
 */
package com.galnotec.live.room.archives.power;

import android.content.Context;
import android.content.Intent;

import com.cq.library.bus.RxBusExKt;
import com.galnotec.live.room.archives.bean.IPowerData;
import com.galnotec.live.room.archives.model.ArchivesV2Model;
import com.galnotec.live.room.archives.view.ArchivesBlackUserOrIpDialog;
import com.galnotec.live.room.archives.view.ArchivesTipDialog;
import com.galnotec.live.room.archives.view.IArchivesView_V1;
import com.galnotec.live.room.reprot.view.ReportActivity;
import com.galnotec.live.user.userpage.view.UserPageActivity;
import com.galnotec.room.zt.base.model.SocketSender;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Action table of the user card: maps the server's button codes to actions, runs them, and packs
 * an "action done, opposite action" pair into one int for the "0x102" and "0x0000074" bus keys.
 */
public final class PowerManager {

    /**
     * The pair is packed as old * SHIFT + new.
     */
    private static final int SHIFT = 1000;

    private PowerManager() {
    }

    /**
     * Card actions. Config is "text,colour,kind,closeAfterRun".
     */
    public enum IPowerAction implements IPower {
        /**
         * These codes are what the server sends and what getAction matches; each must stay below
         * SHIFT, or packing two of them into one int loses the old code.
         */
        ATTENTION(1, "关注,#FF5A8C,0,0"),
        CANCEL_ATTENTION(2, "已关注,#999999,0,0"),
        HOME_PAGE(3, "主页,#333333,0,1"),
        CHAT_LIMIT(4, "禁言,#333333,1,0"),
        CANCEL_CHAT_LIMIT(5, "取消禁言,#333333,1,0"),
        SET_VOIC(6, "设为副房管,#333333,1,0"),
        CANCEL_VOIC(7, "取消副房管,#333333,1,0"),
        REPORT(8, "举报,#333333,0,1"),
        BLACK_USER(9, "封号,#333333,1,1"),
        BLACK_IP(10, "封IP,#333333,1,1"),
        /**
         * The label part is empty, so split gives an empty first item and the button has no text;
         * code 0 is also what getAction falls back to.
         */
        NONE(0, ",#333333,0,0");

        private final int code;
        private final String config;

        IPowerAction(int code, String config) {
            this.code = code;
            this.config = config;
        }

        public int getCode() {
            return code;
        }

        public int getValue() {
            return code;
        }

        public String getConfig() {
            return config;
        }

        @Override
        public void apply(IPowerData data, IArchivesView_V1.ArchivesContext context) {
            // The IPower entry point only delegates, so both paths behave the same.
            execute(data, context);
        }

        /**
         * Runs the action for the card's user (getUserId) in its room (getRoomId).
         */
        public void execute(IPowerData data, IArchivesView_V1.ArchivesContext context) {
            final long userId = data.getUserId();
            final long roomId = data.getRoomId();
            Context ctx = context.getContext();
            switch (this) {
                case ATTENTION:
                case CANCEL_ATTENTION: {
                    // One branch serves both: the flag picks the request kind (1 follow, 2
                    // unfollow) and, on success, which way round the codes are packed.
                    final boolean follow = this == ATTENTION;
                    new ArchivesV2Model().requestAttention(follow ? 1 : 2, roomId, userId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                // Following packs combine(1, 2) = 1 * 1000 + 2 = 1002; unfollowing
                                // packs 2 * 1000 + 1 = 2001.
                                int powers = follow ? switchPower(ATTENTION.code, CANCEL_ATTENTION.code)
                                        : switchPower(CANCEL_ATTENTION.code, ATTENTION.code);
                                context.showTip(follow ? "关注成功" : "取消关注成功");
                                RxBusExKt.post("0x102", powers);
                                // The second key gets the packed codes with the user id after a
                                // comma, e.g. "1002,5" for user 5.
                                RxBusExKt.post("0x0000074", powers + "," + userId);
                            }, e -> context.showTip(e.getMessage() == null ? "" : e.getMessage()));
                    break;
                }
                case HOME_PAGE:
                    UserPageActivity.launch(ctx, userId);
                    break;
                case CHAT_LIMIT: {
                    // The mute's length and reason come from the mute dialog.
                    ArchivesTipDialog dialog = ArchivesTipDialog.create(ctx, "禁言", 1);
                    dialog.setListener((d, prompt, content, minutes) -> {
                        // type 0 sets a mute; CANCEL_CHAT_LIMIT sends type 1 with the same
                        // command.
                        Map<String, Object> param = target(userId, "type", 0);
                        param.put("prompt", prompt);
                        param.put("content", content);
                        param.put("minutes", minutes);
                        // Sent only once the dialog reports its values; the dialog is closed after
                        // the command is handed to the socket.
                        SocketSender.fromContext(ctx).sendRaw("ChatManage", param);
                        d.dismiss();
                    });
                    dialog.show();
                    break;
                }
                case CANCEL_CHAT_LIMIT:
                    SocketSender.fromContext(ctx).sendRaw("ChatManage", target(userId, "type", 1));
                    break;
                case BLACK_USER:
                case BLACK_IP: {
                    // A ban's reason (and for an account its days, 0 for ever) come from the ban dialog.
                    boolean ip = this == BLACK_IP;
                    ArchivesBlackUserOrIpDialog dialog = ArchivesBlackUserOrIpDialog.create(ctx,
                            ip ? "封IP原因" : "封号原因", "", ip ? 2 : 1);
                    dialog.setEvent((d, content, blackTip) -> SocketSender.fromContext(ctx)
                            .sendRaw(ip ? "IpBlack" : "BlackUser", target(userId, "reason", content, "duration", blackTip)));
                    dialog.show();
                    break;
                }
                case SET_VOIC:
                case CANCEL_VOIC:
                    // One command for both actions: type 1 for SET_VOIC, 0 for CANCEL_VOIC.
                    SocketSender.fromContext(ctx).sendRaw("RoomRoleVice", target(userId, "type", this == SET_VOIC ? 1 : 0));
                    break;
                case REPORT: {
                    // The user and room go to the report screen as the extras userId and roomId.
                    Intent intent = new Intent(ctx, ReportActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("roomId", roomId);
                    ctx.startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** A command on the target user: targetUserId and the given key, value pairs. */
    private static Map<String, Object> target(long userId, Object... pairs) {
        // Example: target(5, "type", 0) gives {targetUserId=5, type=0}. Pairs must alternate a
        // String key and a value: an odd count throws at pairs[i + 1], a non-String key throws
        // ClassCastException, and a repeated key keeps the later value.
        Map<String, Object> param = new HashMap<>();
        param.put("targetUserId", userId);
        for (int i = 0; i < pairs.length; i += 2) {
            param.put((String) pairs[i], pairs[i + 1]);
        }
        return param;
    }

    /**
     * The action for a server button code; unknown codes give NONE.
     */
    public static IPowerAction getAction(int code) {
        // Linear scan over the eleven values; code 0 finds NONE itself, and an unknown code such
        // as 42 falls through to the NONE below.
        for (IPowerAction action : IPowerAction.values()) {
            if (action.code == code) {
                return action;
            }
        }
        return IPowerAction.NONE;
    }

    /**
     * Packs the action just done and the one that replaces it on the card.
     */
    public static int combine(int oldCode, int newCode) {
        // This unpacks only while newCode is below SHIFT: combine(5, 4) = 5004, then 5004 / 1000 =
        // 5 and 5004 % 1000 = 4.
        return oldCode * SHIFT + newCode;
    }

    public static int switchPower(int oldCode, int newCode) {
        return combine(oldCode, newCode);
    }

    public static int updatePower(int oldCode, int newCode) {
        return combine(oldCode, newCode);
    }

    public static int getOldActionCode(int power) {
        // Integer division drops the new code, e.g. 2001 / 1000 = 2.
        return power / SHIFT;
    }

    public static int getNewActionCode(int power) {
        // The remainder is the new code, e.g. 2001 % 1000 = 1.
        return power % SHIFT;
    }
}
