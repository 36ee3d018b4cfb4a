/*
 * View callbacks the chat-limit presenter uses: one with the limit loaded from the server, one
 * with the limit after a successful save.
 */
package com.galnotec.social.room.fossa.view.chatlimit.view;

import com.cq.framework.v3.xok.IV3BaseView;

public interface IChatLimitView extends IV3BaseView {

    void showPublicChatLimit(int chatLimit);

    void onChatLimitSaved(int chatLimit);
}
