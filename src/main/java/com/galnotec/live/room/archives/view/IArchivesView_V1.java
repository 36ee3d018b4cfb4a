/*
 * Contract the archives presenter drives: it shows the card, fan count and action buttons, and
 * supplies the ArchivesContext that runAction passes to each action's execute.
 */
package com.galnotec.live.room.archives.view;

import android.content.Context;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.live.room.archives.bean.CardUserBen;

import java.util.List;
import java.util.Map;

public interface IArchivesView_V1 extends IV3BaseView {
    ArchivesContext getArchivesContext();

    void showCardUser(CardUserBen card);
    void setFansCount(int count);

    /**
     * The presenter passes its list of IPowerAction here.
     */
    void showActions(List actions);

    void showActionGroups(List actions, List groups);

    void dismiss();

    void onCardShown();

    interface ArchivesContext {
        void showTip(CharSequence text);

        void showMessage(long userId, CharSequence text);

        Context getContext();

        void bindViews(Map map);

        void insertChatText(CharSequence text);

        void openPrivateChat(long userId, String nickName);

        void mentionUser(CharSequence text);
    }
}
