package com.galnotec.social.legion.view.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.social.legion.model.LegionUserBaseBean;
import com.galnotec.social.legion.view.join.view.LegionJoinItemView;
import com.rensano.android.activity.R;

import java.util.List;

/**
 * Vertical list showing at most three join applications, with a "more" link shown when there are
 * more than three.
 */
public class LegionApplyListView extends LinearLayout {

    public TextView moreView;
    public LinearLayout listView;
    public OnApplyListClickListener passListener;
    public OnApplyListClickListener denialListener;
    public OnApplyListClickListener avatarListener;

    public interface OnApplyListClickListener {

        void onItemClick(LegionJoinItemView view, LegionUserBaseBean userBaseBean);

    }

    public LegionApplyListView(Context context) {
        this(context, null);
    }

    public LegionApplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.view_legion_apply_list, this, true);

        moreView = findViewById(R.id.mLegionMoreView);
        moreView.setVisibility(View.GONE);

        listView = findViewById(R.id.mLegionListView);

    }

    public void setMoreClickListener(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void setOnPassClickListener(OnApplyListClickListener listener) {
        this.passListener = listener;
    }

    public void setOnDenialClickListener(OnApplyListClickListener listener) {
        this.denialListener = listener;
    }

    public void setOnAvatarClickListener(OnApplyListClickListener listener) {
        this.avatarListener = listener;
    }

    public final void showMoreView() {
        moreView.setVisibility(View.VISIBLE);
    }

    public void setLegionListView(List<LegionUserBaseBean> list) {
        // Old rows are removed first, so each call replaces the list rather than appending to it.
        listView.removeAllViews();

        Context context = getContext();
        // One listener of each kind is shared by every row; the row's tag tells them which
        // applicant was clicked.
        PassClick passClick = new PassClick();
        DenialClick denialClick = new DenialClick();
        AvatarClick avatarClick = new AvatarClick();

        int margins = AppExtKt.dipToPx(getContext(), 8.0F);

        // With five applications, three rows are built and the more link is shown; with three or
        // fewer it stays hidden.
        if (list.size() > 3) {
            moreView.post(() -> showMoreView());
        }

        int i = 0;
        for (LegionUserBaseBean userApply : list) {
            LegionJoinItemView joinItemView = new LegionJoinItemView(context);
            // The first row hides its top divider so the list does not begin with a line.
            if (i == 0) {
                joinItemView.setLineVisibility(View.GONE);
            } else {
                joinItemView.setLineVisibility(View.VISIBLE);
            }

            // The click handlers read the applicant back from this tag, so it must be set on every
            // row.
            joinItemView.setTag(userApply);
            joinItemView.showPending();

            joinItemView.setUserLevelDra(UserLevel.getLevelDrawable(userApply.getLevel()));

            int nobleLevel = userApply.getNoble();
            // A noble value of 0 means no noble badge; any other value picks the badge resource.
            if (nobleLevel == 0) {
                joinItemView.setNobleState(false);
            } else {
                joinItemView.setNobleState(true);
                joinItemView.setUserNobleRes(NobleLevel.getNobleLevelResource(nobleLevel));
            }

            joinItemView.loadAvatar(userApply.getAvatar());
            joinItemView.setUserName(userApply.getNickName());

            joinItemView.setAgreeClickListener(passClick);
            joinItemView.setRefuseClickListener(denialClick);
            joinItemView.setmAvatarClickListener(avatarClick);

            // These margins are set on the row's existing layout params, giving an 8dp inset on
            // both sides.
            RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) joinItemView.getUserAvatar().getLayoutParams();
            avatarLayoutParams.leftMargin = margins;

            RelativeLayout.LayoutParams rightAvatarLayoutParams = (RelativeLayout.LayoutParams) joinItemView.getBtnRefuse().getLayoutParams();
            rightAvatarLayoutParams.rightMargin = margins;

            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.addView(joinItemView, itemLayoutParams);

            i++;
            // The loop stops after three rows, matching the limit that shows the more link.
            if (i >= 3) {
                break;
            }
        }

    }

    @NBSInstrumented
    public class PassClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            LegionJoinItemView itemView = (LegionJoinItemView) v;
            LegionUserBaseBean userBaseBean = (LegionUserBaseBean) itemView.getTag();

            if (passListener != null) {
                passListener.onItemClick(itemView, userBaseBean);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

    }

    @NBSInstrumented
    public class DenialClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            LegionJoinItemView itemView = (LegionJoinItemView) v;
            LegionUserBaseBean legionUser = (LegionUserBaseBean) itemView.getTag();

            if (denialListener != null) {
                denialListener.onItemClick(itemView, legionUser);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

    }

    @NBSInstrumented
    public class AvatarClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            LegionJoinItemView itemView = (LegionJoinItemView) v;
            LegionUserBaseBean legionUserBaseBean = (LegionUserBaseBean) itemView.getTag();

            if (avatarListener != null) {
                avatarListener.onItemClick(itemView, legionUserBaseBean);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

    }

}
