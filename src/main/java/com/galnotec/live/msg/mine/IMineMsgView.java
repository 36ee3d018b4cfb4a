package com.galnotec.live.msg.mine;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.live.msg.bean.ConversationBean;

import java.util.List;

/**
 * The conversation list of "my messages" as its presenter sees it.
 */
public interface IMineMsgView extends IV3BaseView {

    void showConversationList(List<ConversationBean> conversionBeans);

    void showEmpty();

    void showError(int errorCode, String errorMsg);
}
