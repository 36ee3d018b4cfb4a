package com.galnotec.social.story.talk.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.talk.TalkRankBean;

/**
 * Vote rank page of one story (router "TicketRank", story detail): hosts TicketRankFragment,
 * loads both rank lists through TicketPresenter and hands them to the fragment. Votes sent from
 * the ticket dialog reload the lists; the result tells the caller the story was voted and its
 * new ticket number.
 */
public class TicketActivity extends Xiu8Activity implements IV3BaseView, TicketListener {

    public TicketPresenter presenter;
    public TicketRankFragment rankFragment;
    private boolean voted = false;

    public static void start(Context context, String storyId) {
        Intent intent = new Intent(context, TicketActivity.class);
        intent.putExtra("storyId", storyId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reloads both rank lists from the server, e.g. on pull to refresh.
     */
    public static void refreshTickets(Context context) {
        TicketActivity activity = find(context);
        if (activity != null) {
            activity.presenter.loadRankData();
        }
    }

    /**
     * Shows the lists already loaded, or loads them when there are none yet.
     */
    public static void refreshRankList(Context context) {
        TicketActivity activity = find(context);
        if (activity == null) {
            return;
        }
        if (activity.presenter.getRankBean() == null) {
            activity.presenter.loadRankData();
        } else {
            activity.refreshAll();
        }
    }

    private static TicketActivity find(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = ViewUtil.getActivity(context);
        return activity instanceof TicketActivity ? (TicketActivity) activity : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        Xiu8ToolBar toolBar = findViewById(R.id.mXiu8ToolBar);
        toolBar.setCenterTitle("投票榜");
        presenter = new TicketPresenter();
        presenter.onAttach(this);
        rankFragment = TicketRankFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ticket_container, rankFragment)
                .commit();
    }

    public String getStoryId() {
        return getIntent().getStringExtra("storyId");
    }

    /**
     * Hands the loaded lists to the rank fragment.
     */
    public void refreshAll() {
        TalkRankBean rankBean = presenter.getRankBean();
        if (rankBean == null || rankFragment == null) {
            return;
        }
        rankFragment.updateRankData(rankBean.getStatus(), rankBean.getBroadInfo(), rankBean.getBroadList(), presenter.getRankUser());
        updateResult();
    }

    public void onTicketError(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showIgnoringTokenError(msg);
        }
    }

    @Override
    public void onVoteSuccess() {
        voted = true;
        presenter.loadRankData();
    }

    @Override
    public void onVoteError(int code, String msg) {
        onTicketError(code, msg);
    }

    private void updateResult() {
        if (!voted) {
            return;
        }
        TalkRankBean rankBean = presenter.getRankBean();
        Intent data = new Intent();
        data.putExtra("ticket", true);
        data.putExtra("storyId", getStoryId());
        data.putExtra("ticket_num", rankBean.getBroadInfo() == null ? -1 : rankBean.getBroadInfo().getAmount());
        setResult(RESULT_OK, data);
    }
}
