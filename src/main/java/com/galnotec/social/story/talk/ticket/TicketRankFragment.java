/*
 * Shows a ticket rank screen with three parts: a header for the current broadcaster (avatar, nick,
 * ticket amount, rank and the gap to the previous period), a list of ranked users, and a bottom
 * bar with the viewer's own rank and a vote button. onCreateViewLazy finds the views, builds the
 * list, and starts the first rank-list request through TicketActivity. updateRankData takes the
 * status, broadcaster, list and self info and binds all three parts. It also stores currentBroad,
 * which the vote tap reads when it opens TicketModel's dialog. Pull-to-refresh and taps on the
 * empty view both reload through TicketActivity's static methods.
 */
package com.galnotec.social.story.talk.ticket;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.res.lib.widget.DataExplaintionView;
import com.cq.res.lib.widget.DividerItemDecorationWrap;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.user.info.userhome.presenter.UserPresenter;
import com.galnotec.social.EmptyLazyFragment;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.talk.TalkRankBean;
import com.rensano.dynamic.module.talk.TalkRankUserBean;
import com.rensano.dynamic.module.talk.TalkUserBean;

import java.util.List;

@NBSInstrumented
public class TicketRankFragment extends EmptyLazyFragment implements OnRefreshListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView contentView;
    public Adapter adapter;

    public ImageView headerAvatarView;
    public TextView headerNameView;
    public TextView headerTicketNumView;
    public TextView headerRankOffsetView;
    public TextView headerRankBroadView;

    public ConstraintLayout bottomLayout;
    public TextView rankView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView ticketNumView;
    public TextView ticketView;

    /**
     * Broadcaster from the last updateRankData call. onTicketClick reads its story id, user id and
     * nick, so a vote relies on at least one update having run.
     */
    public TalkRankBean.CurrentBroad currentBroad;

    public static TicketRankFragment newInstance() {
        Bundle args = new Bundle();

        TicketRankFragment fragment = new TicketRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early while the lazy content view has not been built, because every view field would
     * still be null. status drives the vote button, rankList fills the list, and selfRankList
     * supplies the viewer's own row.
     */
    public void updateRankData(
            int status, TalkRankBean.CurrentBroad currentBroad,
            List<TalkUserBean> rankList, TalkRankUserBean selfRankList) {
        if(getContentView() == null) {
            return;
        }
        showNetError();
        // Closes any pull-to-refresh spinner started by onRefresh.
        refreshLayout.finishRefresh();

        this.currentBroad = currentBroad;
        bindBroadHeader(currentBroad);

        // Compares user ids. When the viewer is the broadcaster, the viewer's own vote bar is
        // hidden.
        if (currentBroad.getUserId() == selfRankList.getSelfInfo().getUserId()) {
            //主播不显示自己购票
            ViewUtil.setVisible(false, bottomLayout);
        } else {
            //非主播显示自己购票
            ViewUtil.setVisible(true, bottomLayout);
        }
        bindSelfRank(status, selfRankList);

        // adapter is created in onCreateViewLazy. padTopUsers may return TalkUserBean.NONE
        // entries, which convert draws as open slots.
        if (adapter != null) {
            //检测补齐数据
            List<TalkUserBean> items = TicketHelper.padTopUsers(rankList);

            // Replaces only the data rows; the header and the empty-tip footer are kept apart from
            // the data and stay in place.
            adapter.setNewData(items);
        }
    }

    /**
     * Fills the header inflated in onCreateViewLazy. The amount gets a 票 suffix, so 120 shows as
     * "120票".
     */
    public final void bindBroadHeader(TalkRankBean.CurrentBroad item) {
        //头像
        ImageLoader.getInstance()
                .load(ImageUrlConstants.toImageUrl(item.getAvatar()), headerAvatarView);
        //昵称
        headerNameView.setText(item.getNick());
        //印象票
        headerTicketNumView.setText(String.format("%s票", item.getAmount()));
        //榜单排名
        headerRankBroadView.setText(item.getRank99Max());
        //和上期的差距
        headerRankOffsetView.setText(String.format("%s", item.getMinus()));
    }

    /**
     * Colors come from the viewer's own rank. The background color is applied as the text color of
     * the rank and name, and the text color is applied to the ticket count.
     */
    public final void bindSelfRank(int status, TalkRankUserBean rankUserBean) {
        TalkUserBean item = rankUserBean.getSelfInfo();
        int rank = item.getRank();
        int bgColor = TicketHelper.getRankBgColor(rank);
        int textColor = TicketHelper.getRankTextColor(rank);

        //排名
        ViewUtil.setTextColor(bgColor, rankView, nameView);
        ViewUtil.setTextColor(textColor, ticketNumView);

        rankView.setTextSize(item.getRankTextSizeSP());
        rankView.setText(item.getRank99Max());
        //头像
        ImageLoader.getInstance()
                .load(ImageUrlConstants.toImageUrl(item.getAvatar()),
                        avatarView);
        //昵称
        nameView.setText(item.getNick());
        //印象票
        ticketNumView.setText(String.format("%s票", item.getAmount()));
        //投票
        SafeClickExtKt.setSafeClickListener(ticketView, view -> onTicketClick(rankUserBean, view));
        // The vote button is enabled only for status 1; every other status leaves it visible but
        // disabled.
        ticketView.setEnabled(status == 1);
        //状态
        if (status >= 0 && status < 3) {
            // The range check keeps the index inside STATUS_TEXTS. A status such as -1 or 3 leaves
            // the previous label unchanged.
            ticketView.setText(TicketHelper.STATUS_TEXTS[status]);
        }
    }

    /**
     * Wraps the dialog call in click-tracking and instrumentation enter/exit hooks. The dialog
     * gets the current broadcaster's story id, user id and nick plus the viewer's rank data.
     */
    public final void onTicketClick(TalkRankUserBean talkRankUserBean, View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        TicketModel.getInstance().showTicketDialog(currentBroad.getStoryId(), view.getContext(), currentBroad.getUserId(), currentBroad.getNick(), talkRankUserBean);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner this starts is closed by finishRefresh in updateRankData.
        TicketActivity.refreshTickets(this.getContext());
    }

    /**
     * Order matters: the layout is set before any findViewById, bottom-bar views come from the
     * main layout and header views from a separately inflated header, then the list is set up,
     * content is shown, and the first rank-list request is made.
     */
    @Override
    public void onCreateViewLazy() {
        super.onCreateViewLazy();

        setContentView(R.layout.fragment_ticket_rank);

        // Inflated without a parent so it can become the adapter's header row. Its ids repeat the
        // bottom bar's ids (iv_avatar, tv_name, tv_ticket_num), so header lookups must go through
        // headerView.
        View headerView = View.inflate(this.getContext(), R.layout.ticket_rank_header, null);

        contentView = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.sm_refresh);
        DataExplaintionView emptyView = findViewById(R.id.empty_view);

        rankView = findViewById(R.id.tv_rank);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        ticketNumView = findViewById(R.id.tv_ticket_num);
        ticketView = findViewById(R.id.tv_ticket);
        bottomLayout = findViewById(R.id.bottom);

        // Hands the empty view and the main container to the base fragment, which switches between
        // them for its loading, content and error states.
        bindStateViews(emptyView, findViewById(R.id.main));

        //Header
        headerAvatarView = headerView.findViewById(R.id.iv_avatar);
        headerNameView = headerView.findViewById(R.id.tv_name);
        headerTicketNumView = headerView.findViewById(R.id.tv_ticket_num);
        headerRankOffsetView = headerView.findViewById(R.id.tv_rank_offset_last);
        headerRankBroadView = headerView.findViewById(R.id.tv_rank_broad);

        contentView.setLayoutManager(
                new LinearLayoutManager(
                        this.getContext()));
        DividerItemDecorationWrap.Builder dividerBuilder = new DividerItemDecorationWrap.Builder();
        // dipToPx turns dp into pixels: the divider is 0.5dp tall with a 15dp inset on each side.
        int verticalSpace = AppExtKt.dipToPx(contentView.getContext(), 0.5f);
        int horizontalSpace = AppExtKt.dipToPx(contentView.getContext(), 15f);
        dividerBuilder.setDividerColor(Color.parseColor("#E1E1E1"))
                .setOffsets(verticalSpace, horizontalSpace, horizontalSpace)
                .setExcludedPositions(0);
        contentView.addItemDecoration(dividerBuilder.build());

        // A null tag gives the same setup as the no-argument constructor.
        adapter = new Adapter(null);

        contentView.setAdapter(adapter);
        // Added after setAdapter, the header sits at adapter position 0; this is why convert
        // subtracts getHeaderLayoutCount when it derives a rank.
        adapter.addHeaderView(headerView);
        View emptyTipView = TicketHelper.createEmptyTipView(this.getContext());
        // The footer tip stays below the rows however many are loaded.
        adapter.addFooterView(emptyTipView);

        refreshLayout.setOnRefreshListener(this);
        SafeClickExtKt.setSafeClickListener(emptyView, new RefreshListener());

        showContent();
        TicketActivity.refreshRankList(this.getContext());
    }

    @NBSInstrumented
    /** Tapping the empty or error view reloads the rank list. */
    public class RefreshListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Switches to the loading state before the request, so the empty view is replaced
            // while waiting.
            showLoading();
            TicketActivity.refreshRankList(getContext());
        }
    }

    /**
     * Renders each TalkUserBean as a row. TalkUserBean.NONE entries become unclaimed slots with a
     * default image and no tap action.
     */
    public class Adapter extends BaseQuickAdapter<TalkUserBean, BaseViewHolder> {
        /**
         * The tag is ignored; it only gives the adapter a distinct constructor signature.
         */
        public Adapter(AdapterCtorTag tag) {
            this();
        }

        public Adapter() {
            super(R.layout.item_ticket_rank);
        }

        @Override
        public void convert(BaseViewHolder helper, TalkUserBean item) {
            int rank = item.getRank();

            if (item == TalkUserBean.NONE) {
                // Placeholders carry no real rank, so it comes from row position. With one header,
                // adapter position 4 gives 4 - 1 + 1 = 4.
                rank = helper.getAdapterPosition() - getHeaderLayoutCount() + 1;
            }
            int rankColor = TicketHelper.getRankBgColor(rank);
            int rankTicketTextColor = TicketHelper.getRankTextColor(rank);

            helper.setTextColor(R.id.tv_rank, rankColor);
            helper.setTextColor(R.id.tv_name, rankColor);
            helper.setTextColor(R.id.tv_ticket_num, rankTicketTextColor);
            ImageView iv = helper.getView(R.id.iv_avatar);
            TextView rankTextView = helper.getView(R.id.tv_rank);
            //头像 & 排名 & 昵称
            if (item == TalkUserBean.NONE) {
                iv.setImageResource(R.drawable.default_img);
                helper.setText(R.id.tv_rank, String.valueOf(rank));
                helper.setText(R.id.tv_name, "虚位以待");
                rankTextView.setTextSize(TalkUserBean.getTextSizeByRank(rank));
                // Clears any click listener a recycled real row left behind, so tapping a
                // placeholder does nothing.
                helper.itemView.setOnClickListener(null);
            } else {
                ImageLoader.getInstance()
                        .load(ImageUrlConstants.toImageUrl(item.getAvatar()), iv);
                helper.setText(R.id.tv_rank, String.valueOf(rank));
                helper.setText(R.id.tv_name, item.getNick());
                rankTextView.setTextSize(item.getRankTextSizeSP());
                // Real rows open that user's home page by user id.
                SafeClickExtKt.setSafeClickListener(helper.itemView, v -> Adapter.openUserHome(item, v));
            }
            //印象票
            helper.setText(R.id.tv_ticket_num, String.format("%s票", item.getAmount()));
        }

        /**
         * Reports the click to the tracking and instrumentation hooks around opening the user
         * page.
         */
        public static void openUserHome(TalkUserBean userBean, View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            UserPresenter.openUserPage(v.getContext(), userBean.getUserId());
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
