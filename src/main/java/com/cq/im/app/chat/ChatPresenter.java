package com.cq.im.app.chat;

import android.view.View;

import com.cq.im.app.IMAuth;
import com.cq.im.app.chat.view.ChatRecyclerView;
import com.cq.im.app.utils.oss.OssHelper;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.ttim.lib_imserver.IMChatManager;
import com.cq.ttim.lib_imserver.IMServer;
import com.cq.ttim.lib_imserver.bean.IMDialogueInfo;
import com.cq.ttim.lib_imserver.bean.IMSessionInfo;
import com.cq.ttim.lib_imserver.bean.IMUserInRoomInfo;
import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.cq.ttim.lib_imserver.cache.IMSessionCache;
import com.cq.ttim.lib_imserver.cache.IMUserCache;
import com.cq.ttim.lib_imserver.data.DialogueData;
import com.cq.ttim.lib_imserver.msg.body.AckMsgBody;
import com.cq.ttim.lib_imserver.msg.body.IMsgBody;
import com.cq.ttim.lib_imserver.msg.body.ImgMsgBody;
import com.cq.ttim.lib_imserver.msg.body.TxtMsgBody;
import com.cq.ttim.lib_imserver.user.IMData;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.user.commonbean.UserBean;
import com.galnotec.live.user.commonmodel.UserModel;
import com.rensano.db.XDb;
import com.rensano.db.impl.IMDialogueInfoDao;
import com.rensano.picker.sdk.loader.LocalMedia;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * One open chat: history from the conversation's database, sending over the IM socket, and the
 * messages IMChatManager hands in while the chat is shown.
 */
public class ChatPresenter {

    /** Messages per page of history. */
    public static final int PAGE = 20;

    public final IChatView view;
    public long targetId;
    public String sessionId;

    public ChatPresenter(IChatView view) {
        this.view = view;
    }

    public void prepare(View root) {
        IMsgBody.register();
        // the hosts whose links a chat message may open (ChatTextView asks WhiteHostModel)
        WhiteHostModel.fetchJumpUrls().subscribe(hosts -> { }, e -> { });
    }

    /**
     * Shows the peer from the cache, else from their profile (UserModel.requestUserBean), which the
     * cache then keeps; and checks that the user may chat with them.
     */
    public void bindChat(long targetId) {
        this.targetId = targetId;
        IMUserInfo info = IMUserCache.getUserInfo(targetId);
        if (info != null) {
            view.setUserInfo(info);
        } else {
            UserModel.getInstance().requestUserBean(targetId).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showPeer, e -> { });
        }
        IMAuth.fetchTargetAuth(targetId).subscribe(o -> { }, e -> { });
    }

    private void showPeer(UserBean user) {
        IMUserInfo info = new IMUserInfo();
        info.setUserId(user.getUserId());
        info.setNick(user.getNickName());
        info.setAvatar(user.getAvatar() == null ? "" : user.getAvatar());
        info.setIsLive(user.getIsLive());
        info.setLevel(user.getLevel());
        info.setNobleLevel(user.getNobleLevel());
        info.setBroadLevel(user.getBroadLevel());
        info.setRole(user.getRole());
        IMUserCache.putUserInfo(info);
        view.setUserInfo(info);
        view.showPeerInfo(info);
    }

    /** Opens the conversation (a new one when there is none with the peer) and shows its latest page. */
    public void start(String sessionId, long targetId, boolean anim, ChatRecyclerView recyclerView) {
        this.targetId = targetId;
        if (sessionId == null) {
            sessionId = IMSessionCache.getSessionIdByTargetId(targetId);
        }
        if (sessionId == null) {
            sessionId = sessionIdOf(IMData.getUserId(), targetId);
        }
        this.sessionId = sessionId;
        view.setDialogues(loadPage(0), false);
        updateUnreadBadge();
    }

    /** The same id for both sides of a conversation. */
    public static String sessionIdOf(long userId, long targetId) {
        return Math.min(userId, targetId) + "_" + Math.max(userId, targetId);
    }

    public void loadMore() {
        view.setDialogues(loadPage(view.getOldestMsgId()), false);
    }

    /** Up to PAGE messages older than msgId (all when 0), oldest first. */
    public List<DialogueData> loadPage(long beforeMsgId) {
        IMDialogueInfoDao dao = XDb.getDialogueInfoDao(sessionId);
        List<IMDialogueInfo> rows = beforeMsgId > 0
                ? dao.queryBuilder().where(IMDialogueInfoDao.Properties.MsgId.lt(beforeMsgId))
                        .orderDesc(IMDialogueInfoDao.Properties.MsgId).limit(PAGE).list()
                : dao.queryBuilder().orderDesc(IMDialogueInfoDao.Properties.MsgId).limit(PAGE).list();
        List<DialogueData> page = new ArrayList<>();
        for (IMDialogueInfo row : rows) {
            page.add(new DialogueData(row));
        }
        Collections.reverse(page);
        return page;
    }

    /** Clears the session's unread count and tells the sender up to which message was read. */
    public void markRead(long msgId) {
        IMSessionCache.markRead(sessionId);
        IMChatManager.refreshSessions();
        IMServer.sendMessage(sessionId, targetId, AckMsgBody.send(msgId));
        updateUnreadBadge();
    }

    public void sendText(String text) {
        send(TxtMsgBody.send(text));
    }

    /**
     * Uploads the picture with this chat's upload config, then sends its address. The uploader
     * reads the local file from the accountName argument (OssHelper.uploadObject) and answers
     * {"content": url}. The address carries the picture's size as the chat rows read it
     * (ChatImageView: ?width=&height=, to which they add the resize parameters with "&").
     */
    public void sendImage(long targetId, LocalMedia media) {
        OssHelper.uploadFile(targetId, media.path, media.path, System.currentTimeMillis(), 0, media.width, media.height)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> send(ImgMsgBody.send(JsonUtils.getString(String.valueOf(json), "content")
                        + "?width=" + media.width + "&height=" + media.height)), e -> { });
    }

    /** Asks which room the peer is in and offers to go there. */
    public void showRoomInfo(View anchor, long targetId) {
        XOk.get(UrlDomainConstants.getApi("im/user/room"))
                .addXiu(XiuMap.login().put("targetId", String.valueOf(targetId)))
                .asResponse(IMUserInRoomInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (info != null && info.getRoomId() > 0) {
                        view.showRoomUser(info);
                    }
                }, e -> { });
    }

    /** Stores a message of this user, shows it and sends it to the peer. */
    public void send(IMsgBody body) {
        IMDialogueInfo info = new IMDialogueInfo(null, body.msgType(), IMData.getUserId(),
                System.currentTimeMillis(), body.sendBody().toString());
        store(info);
        IMServer.sendMessage(sessionId, targetId, body);
    }

    /**
     * A message from the socket for this chat ({sessionId, fromUserId, msgType, msgBody, time});
     * returns false when it belongs to another conversation.
     */
    public boolean receive(JSONObject msg) {
        long from = msg.optLong("fromUserId");
        if (!sessionId.equals(msg.optString("sessionId")) && from != targetId) {
            return false;
        }
        if ("Ack".equals(msg.optString("msgType"))) {
            return true;
        }
        store(new IMDialogueInfo(null, msg.optString("msgType"), from,
                msg.optLong("time", System.currentTimeMillis()), msg.optString("msgBody")));
        return true;
    }

    private void store(IMDialogueInfo info) {
        XDb.getDialogueInfoDao(sessionId).insert(info);
        IMSessionInfo session = IMSessionCache.getSession(sessionId);
        if (session == null) {
            session = new IMSessionInfo();
            session.setSessionId(sessionId);
            session.setTargetId(targetId);
        }
        session.setChatMsg(JsonUtils.toJsonOrDefault(info, ""));
        IMSessionCache.putSession(session);
        view.appendDialogue(new DialogueData(info));
    }

    public void updateUnreadBadge() {
        IMSessionInfo own = IMSessionCache.getSession(sessionId);
        int others = IMSessionCache.getUnreadCount() - (own == null ? 0 : own.getUnCount());
        view.setUnreadBadge(others > 0 ? String.valueOf(others) : null);
    }
}
