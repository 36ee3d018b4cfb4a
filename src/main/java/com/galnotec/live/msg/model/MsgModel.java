package com.galnotec.live.msg.model;

import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.msg.bean.ConversationBean;
import com.galnotec.live.msg.bean.StoryNotifyMessageBean;
import com.galnotec.live.msg.bean.SystemMessageBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The user's message centre: the conversation list (kept after each fetch so screens can read a
 * conversation by its key), system messages and story notifications.
 */
public class MsgModel {

    public static final String CONVERSATION_LIST = UrlDomainConstants.getApi("message/conversation/list");
    public static final String SYSTEM_MESSAGE_LIST = UrlDomainConstants.getApi("message/system/list");
    public static final String STORY_NOTIFY_LIST = UrlDomainConstants.getApi("message/story/notify/list");

    private static final MsgModel INSTANCE = new MsgModel();

    private volatile List<ConversationBean> conversations = new ArrayList<>();

    public static MsgModel getInstance() {
        return INSTANCE;
    }

    public Observable<List<ConversationBean>> fetchConversations() {
        return XOk.get(CONVERSATION_LIST)
                .addXiu(XiuMap.login())
                .asResponseList(ConversationBean.class)
                .doOnNext(list -> conversations = new ArrayList<>(list));
    }

    /** The last fetched conversation with this key ("fc"), or null. */
    public ConversationBean getConversation(String key) {
        for (ConversationBean bean : conversations) {
            if (bean != null && key != null && key.equals(bean.getFc())) {
                return bean;
            }
        }
        return null;
    }

    /** System messages of the given kind. */
    public Observable<List<SystemMessageBean>> fetchSystemMessages(int type) {
        return XOk.get(SYSTEM_MESSAGE_LIST)
                .addXiu(XiuMap.login().add("type", String.valueOf(type)))
                .asResponseList(SystemMessageBean.class);
    }

    /**
     * A page of story notifications older than lastMsgId (0 for the newest page); type 1 loads the
     * first page, 2 the next ones.
     */
    public Observable<List<StoryNotifyMessageBean>> fetchStoryNotifyMessages(long lastMsgId, int type) {
        return XOk.get(STORY_NOTIFY_LIST)
                .addXiu(XiuMap.login()
                        .add("lastMsgId", String.valueOf(lastMsgId))
                        .add("type", String.valueOf(type)))
                .asResponseList(StoryNotifyMessageBean.class);
    }
}
