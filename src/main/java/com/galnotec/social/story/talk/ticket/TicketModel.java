/*
 * Sends the vote request and opens the vote dialog. A single shared instance is reached through
 * getInstance. showTicketDialog fills in the user's own info and delegates to showTicketDialogFor.
 * That method keeps one TicketDialog per activity, so a reopened dialog keeps its earlier state,
 * including the selected goods, before bind and show run.
 */
package com.galnotec.social.story.talk.ticket;

import android.app.Activity;
import android.content.Context;

import com.cq.lib.xok.functions.ToDefFunction;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.utils.member.ActExtMemberVarHelper;
import com.galnotec.live.app.utils.ViewUtil;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.talk.TalkRankUserBean;
import com.rensano.dynamic.module.talk.TalkUserBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TicketModel {
    public static final TicketModel instance = new TicketModel();

    public static TicketModel getInstance() {
        return instance;
    }

    /**
     * Sends storyId, goods id and count as parameters with the login fields. The response body is
     * mapped to an empty value, so subscribers only learn whether the call succeeded, and results
     * are delivered on the main thread.
     */
    public Observable requestVote(String storyId, long selectedGoodsId, int number) {
        return XOk.get(UrlDynamicConfig.STORY_TALK_TICKET)
                .addXiu(XiuMap.login()
                        .add("storyId", storyId)
                        .add("goodsId", String.valueOf(selectedGoodsId))
                        .add("number", String.valueOf(number))
                ).asResponse(String.class)
                .map(ToDefFunction.empty())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the caller's own entry from the rank data as the user shown in the dialog header.
     */
    public void showTicketDialog(String storyId, Context context, long defGoodsId, String targetUserName, TalkRankUserBean rankUserBean) {
        showTicketDialogFor(
                storyId, context, defGoodsId, targetUserName, rankUserBean.getSelfInfo(), rankUserBean
        );
    }

    public void showTicketDialogFor(String storyId, Context context, long defGoodsId, String targetUserName, TalkUserBean data, TalkRankUserBean rankUserBean) {

        // Returns without showing anything when no activity can be found from the context.
        Activity activity = ViewUtil.getActivity(context);
        if (activity == null) return;

        // The dialog is stored on the activity under the class's simple name. Every later call for
        // the same activity reuses it, and only the first call creates it.
        TicketDialog ticketDialog = ActExtMemberVarHelper.getMemberVar(activity, TicketDialog.class.getSimpleName(), TicketDialog.class);
        if (ticketDialog == null) {
            ticketDialog = new TicketDialog(context);
            ActExtMemberVarHelper.setMemberVar(activity, TicketDialog.class.getSimpleName(), ticketDialog);
        }

        ticketDialog.bind(storyId, defGoodsId, targetUserName, data, rankUserBean);
        ticketDialog.show();
    }
}
