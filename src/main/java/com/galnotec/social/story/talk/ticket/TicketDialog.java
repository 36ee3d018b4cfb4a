/*
 * Shows a bottom sheet for voting on a story. bind fills the header with a user's rank, avatar,
 * nick and vote count, loads the goods from the rank data into a horizontal list, picks a default
 * item and sets up the free-gift tips. Tapping a goods item stores its id in selectedGoodsId and
 * redraws the list so the highlight moves. Either send button reads selectedGoodsId, storyId and
 * rankUser, takes a vote number from rankUser and calls requestVote, which reports the result to
 * the hosting activity if it implements TicketListener. A send click does nothing until bind has
 * set those fields.
 */
package com.galnotec.social.story.talk.ticket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.toast.ToastUtils;
import com.cq.lib.xok.bean.Void;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.utils.SpanHelper;
import com.cq.res.lib.widget.CornerTextView;
import com.cq.res.lib.widget.DividerItemDecorationWrap;
import com.cq.res.lib.widget.event.DownUpListener;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;
import com.rensano.dynamic.bundle.view.reply.ClickSpanOnTouchListener;
import com.rensano.dynamic.module.talk.TalkRankUserBean;
import com.rensano.dynamic.module.talk.TalkUserBean;

import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class TicketDialog extends WboDialogParent {

    public TextView rankText;
    public ImageView avatarView;
    public TextView nameText;
    public TextView ticketNumText;
    public ConstraintLayout titleLayout;
    public TextView sendOneText;
    public TextView sendTenText;
    public TextView remarkText;
    public RecyclerView goodsList;
    public Adapter goodsAdapter;
    public TextView ticketText;
    public ImageView helperView;
    public TextView tipsText;

    /**
     * Set by bind; the send listener returns early while it is null, so no request can go out
     * before bind.
     */
    public String storyId;
    /**
     * Zero means nothing is selected, and the send listener then ignores clicks. bind only picks a
     * default while this is still zero, so a choice made earlier survives later bind calls on the
     * same dialog instance.
     */
    public long selectedGoodsId;
    /**
     * Source of the two vote numbers used by the send buttons; null until bind.
     */
    public TalkRankUserBean rankUser;

    /**
     * The views are looked up right after setContentView. Both send buttons get their own
     * OnTicketListener, which tells them apart by comparing the clicked view with the two fields.
     */
    public TicketDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_ticket);
        rankText = findViewById(R.id.tv_rank);
        avatarView = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        ticketNumText = findViewById(R.id.tv_ticket_num);
        ticketText = findViewById(R.id.tv_ticket);
        titleLayout = findViewById(R.id.title);
        sendOneText = findViewById(R.id.tv_send_one);
        sendTenText = findViewById(R.id.tv_send_ten);
        remarkText = findViewById(R.id.tv_remark);
        helperView = findViewById(R.id.iv_helper);
        tipsText = findViewById(R.id.tv_tips);

        goodsList = findViewById(R.id.rv_goods);
        goodsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Puts 10dp gaps before the first item, between items and after the last one.
        goodsList.addItemDecoration(
                new DividerItemDecorationWrap.Builder()
                        .setOrientation(LinearLayoutManager.HORIZONTAL)
                        .setDividerSize(AppExtKt.dipToPx(getContext(), 10.0F))
                        .showFirstDivider()
                        .showLastDivider()
                        .build());
        goodsAdapter = new Adapter();
        goodsList.setAdapter(goodsAdapter);

        SafeClickExtKt.setSafeClickListener(sendOneText, new OnTicketListener());
        SafeClickExtKt.setSafeClickListener(sendTenText, new OnTicketListener());

        goodsAdapter.setOnItemClickListener((adapter, view, position) -> onGoodsItemClick(adapter, view, position));
    }

    /**
     * Returns 0 for an empty list or a null first entry, and the send listener treats 0 as no
     * selection. Example: for [{id 7, price 0, count 0}, {id 9, ...}] the first item is free with
     * none left, so 9 is returned; with no second entry, 7 is returned.
     */
    public final long findDefaultGoodsId(List<TalkRankUserBean.Goods> goods) {
        if (DataUtil.isEmpty(goods)) {
            return 0;
        }
        TalkRankUserBean.Goods first = goods.get(0);
        if (first == null) {
            return 0;
        }
        // A free first item with nothing left falls back to the second item
        if (first.getPrice() == 0 && first.getCount() == 0) {
            TalkRankUserBean.Goods second = DataUtil.getSafely(1, goods);
            if (second != null) {
                return second.getGoodsId();
            }
        }
        return first.getGoodsId();
    }

    /**
     * The whole list is redrawn, not just one row, because both the previously selected row and
     * the new one must change colour.
     */
    public final void onGoodsItemClick(BaseQuickAdapter adapter, View view, int position) {
        TalkRankUserBean.Goods item = goodsAdapter.getItem(position);
        if (item != null) {
            selectedGoodsId = item.getGoodsId();
            goodsAdapter.notifyDataSetChanged();
        }
    }

    public class Adapter extends BaseQuickAdapter<TalkRankUserBean.Goods, BaseViewHolder> {
        public Adapter() {
            super(R.layout.item_ticket_goods);
        }

        @Override
        public void convert(BaseViewHolder holder, TalkRankUserBean.Goods item) {

            // The count badge uses its own selected colour, separate from themeColor below.
            CornerTextView numberText = holder.getView(R.id.tv_number);
            if (item.getGoodsId() == selectedGoodsId) {
                holder.itemView.setSelected(true);
                numberText.setColor(Color.parseColor("#F32938"));
            } else {
                holder.itemView.setSelected(false);
                numberText.setColor(Color.parseColor("#B5B6BD"));
            }

            @ColorInt int themeColor;
            if (item.getGoodsId() == selectedGoodsId) {
                themeColor = Color.parseColor("#FF3C6B");
            } else {
                themeColor = Color.parseColor("#B5B6BD");
            }

            String giftImageUrl = ImageUrlConstants.getGiftImageUrl(item.getGoodsId());
            ImageLoader.getInstance().load(giftImageUrl, (ImageView) holder.getView(R.id.iv_goods));

            holder.setText(R.id.tv_ticket_value, "投票值 +" + item.getAdd());
            holder.setText(R.id.tv_goods_name, item.getName());
            holder.setText(R.id.tv_price, item.getPriceText());

            holder.setTextColor(R.id.tv_price, themeColor);
            holder.setTextColor(R.id.tv_goods_name, themeColor);
            holder.setTextColor(R.id.tv_ticket_value, themeColor);

            // Only free items (price 0) get their remaining count written into the badge. The
            // visibility flag passed to setGone is true for free items and false for priced ones.
            if (item.getPrice() == 0) {
                holder.setText(R.id.tv_number, String.valueOf(item.getCount()));
                holder.setGone(R.id.tv_number, true);
            } else {
                holder.setGone(R.id.tv_number, false);
            }
        }
    }

    /**
     * rankUserBean.getSelfInfo() is read without a null check, so it must be present. The rank
     * colours come from selfInfo's rank, but the rank text, avatar, nick and amount come from
     * data. These can be different users when the caller is showTicketDialogFor.
     */
    public void bind(String storyId, long defGoodsId, String targetUserName, TalkUserBean data, TalkRankUserBean rankUserBean) {

        rankUser = rankUserBean;

        int rank = rankUserBean.getSelfInfo().getRank();
        @ColorInt int rankBgColor = TicketHelper.getRankBgColor(rank);
        @ColorInt int rankTextColor = TicketHelper.getRankTextColor(rank);

        this.storyId = storyId;

        ticketText.setOnTouchListener(new ClickSpanOnTouchListener());
        // Names longer than 6 characters are cut to 5 plus an ellipsis. An 8-character name shows
        // 5 characters and "…", while a 6-character name stays whole.
        String defender = targetUserName.length() > 6 ? targetUserName.substring(0, 5) + "…" : targetUserName;
        ticketText.setText(SpanHelper.begin("为 ")
                .append(defender)
                .setForegroundColor(Color.parseColor("#FF3C6B"))
                .setTextStyle(Typeface.BOLD)
                .append(" 投票")
                .build());

        ViewUtil.setTextColor(rankBgColor, rankText, nameText);
        ViewUtil.setTextColor(rankTextColor, ticketNumText);

        rankText.setTextSize(data.getRankTextSizeSP());
        rankText.setText(data.getRank99Max());

        String imageUrl = ImageUrlConstants.getAvatarMediumUrl(data.getAvatar());
        ImageLoader.getInstance().load(imageUrl, avatarView);

        nameText.setText(data.getNick());
        ticketNumText.setText(String.format("%s票", data.getAmount()));

        // The selection is resolved before setNewData, so the first convert pass already
        // highlights the right row.
        if (selectedGoodsId == 0) {
            selectedGoodsId = findDefaultGoodsId(rankUserBean.getGoodsList());
        }
        goodsAdapter.setNewData(rankUserBean.getGoodsList());

        bindFreeGoodsTips(rankUserBean);
    }

    /**
     * A click with no selection, or before bind, does nothing.
     */
    public class OnTicketListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (selectedGoodsId == 0) return;

            if (rankUser == null) return;
            if (storyId == null) return;

            // 1 is used only if the clicked view is neither send button. Each button otherwise
            // takes its count from rankUser.
            int number = 1;
            if (view == sendOneText) {
                number = rankUser.getFirstNumber();
            } else if (view == sendTenText) {
                number = rankUser.getSecondNumber();
            }

            requestVote(view, number);
        }
    }

    /**
     * number is the count taken from rankUser by the send listener.
     */
    public final void requestVote(View view, int number) {

        TicketModel instance = TicketModel.getInstance();

        // Binds the subscription to the clicked view through RxLife, so the callbacks run on the
        // main thread and are tied to that view's lifetime.
        ObservableLife life = (ObservableLife) instance
                .requestVote(storyId, selectedGoodsId, number)
                .as(RxLife.asOnMain(view));

        life.subscribe(new XOKObserver<Void>() {
            @Override
            public void onSuccess(@NonNull Void bean) {
                // The activity is looked up from the view's context when the callback runs, not
                // when the request starts.
                Activity activity = ViewUtil.getActivity(view.getContext());

                ToastUtils.showIgnoringTokenError("投票成功");
                if (activity instanceof TicketListener) {
                    ((TicketListener) activity).onVoteSuccess();
                }
            }

            // Failures show no toast here; what the user sees is left to the activity's
            // onVoteError.
            @Override
            public void onError(int code, @Nullable String msg) {
                Activity activity = ViewUtil.getActivity(view.getContext());
                if (activity instanceof TicketListener) {
                    ((TicketListener) activity).onVoteError(code, msg);
                }
            }
        });
    }

    /**
     * The remark text is always updated. When there are no free goods the method returns before
     * tipsText or helperView are touched, so anything set by an earlier bind stays.
     */
    public final void bindFreeGoodsTips(TalkRankUserBean bean) {
        remarkText.setText(bean.getRemark1());

        TalkRankUserBean.Goods freeGoods = bean.getFreeGoods();
        if (freeGoods == null) return;

        int colorThemePrimary = Color.parseColor("#FF3C6B");
        // The free item's name appears twice in the tip, and each occurrence is coloured on its
        // own.
        SpannableStringBuilder sequence = SpanHelper.begin("送礼每消耗")
                .add(freeGoods.getFreeConsume()).add("秀币礼物可获得一个")
                .append(freeGoods.getName()).setForegroundColor(colorThemePrimary)
                .append("，累计到" + freeGoods.getFreeMax() + "个")
                .append(freeGoods.getName()).setForegroundColor(colorThemePrimary)
                .append("后不再增加")
                .build();
        tipsText.setText(sequence);

        // The tips are shown only while the helper icon is pressed
        helperView.setOnTouchListener(new DownUpListener(-1) {
            @Override
            public void onMoveOutside(View view) {
                ViewUtil.setVisible(false, tipsText);
            }

            @Override
            public void onDown(View view) {
                ViewUtil.setVisible(true, tipsText);
            }

            @Override
            public void onUp(View view) {
                ViewUtil.setVisible(false, tipsText);
            }
        });
    }

    /**
     * Always passes true for full width to the parent, then makes the window undimmed and full
     * width, with the sheet placed at the bottom.
     */
    @Override
    public void configAttrs(WindowManager.LayoutParams mParam, Window window, boolean isFullWidth) {
        super.configAttrs(mParam, window, true);
        mParam.dimAmount = 0f;
        mParam.gravity = Gravity.BOTTOM;
        mParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
