/*
 * Binds one weekly-star gift card in a ranking list: the gift's name and image, the points needed,
 * and a nested single-column list of top entries. Tapping the top1 container expands or collapses
 * that list. The open state lives on each bean, so bindData restores it without animation, while
 * onToggleClick flips it and animates the list's scaleY. On collapse it also shrinks the root
 * height frame by frame through onScaleUpdate. Like clicks from the nested WeekStartRankItem are
 * forwarded through dispatchZanClick to the listener held here.
 */
package com.cq.rank.homerank.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.lib.toast.ToastUtils;
import com.cq.rank.R;
import com.cq.rank.ann.RankHSAnn;
import com.cq.rank.homerank.bean.WeekStartBean;
import com.cq.rank.homerank.bean.WeekStartTopBean;
import com.cq.rank.homerank.view.RankOverHeaderLayout;
import com.cq.rank.homerank.view.adapter.BaseItem;
import com.cq.rank.homerank.view.adapter.ScrollChildView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Locale;

@NBSInstrumented
public class WeekStartItem extends BaseItem<WeekStartBean> {

    /**
     * Read by each WeekStartHolder constructor and handed to its nested row item, so it must be
     * set before holders are created; holders built earlier keep the value they saw.
     */
    public String rankTitle;
    public WeekStartRankItem.OnZanClickLister zanClickListener;

    public WeekStartItem(Context context) {
        super(context);
    }

    @Override
    public BaseHolder createHolder(View convertView, int viewType) {
        return new WeekStartHolder(convertView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_homerank_weekstart_ui2;
    }

    @Override
    public void bindData(WeekStartBean data, BaseHolder baseHolder, int position) {
        final WeekStartHolder holder = (WeekStartHolder) baseHolder;
        // Restores the stored state with no animation; scaleY goes back to 1 because a collapse
        // leaves the list at scale 0.
        if (data.isOpen()) {
            holder.packUpIcon.setImageResource(R.drawable.week_start_pack_up);
            holder.top5List.setVisibility(View.VISIBLE);
            holder.giftNum.setVisibility(View.VISIBLE);
            holder.top5List.setScaleY(1f);
            holder.rankOverHeader.setVisibility(View.GONE);
        }
        else {
            holder.top5List.setVisibility(View.GONE);
            holder.giftNum.setVisibility(View.GONE);
            holder.packUpIcon.setImageResource(R.drawable.week_start_see_more);
            holder.rankOverHeader.setVisibility(View.VISIBLE);
        }
        // Clears any fixed pixel height a collapse may have left on a recycled view, so the card
        // measures to its content again.
        ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.rootView.setLayoutParams(lp);
        holder.giftName.setText(data.getGoodsName());
        ImageLoader.getInstance().load(ImageUrlConstants.getGiftImageUrl(data.getGoodsId()), holder.rankImage);
        holder.giftNum.setText(String.format(Locale.CHINA, "成为周星需要获得%d积分", data.getNumber()));
        holder.top5List.setData(data.getmTopList());
        // The nested item reads zanClickListener only at click time through dispatchZanClick, so a
        // listener set after binding still receives likes.
        BaseItem item = holder.top5List.getItem();
        if (item instanceof WeekStartRankItem) {
            ((WeekStartRankItem) item).setZanClickListener(this::dispatchZanClick);
        }
        holder.rankOverHeader.setData(data.getmTopList());
        // The lambda captures this bind's bean and holder, so a recycled view toggles the bean it
        // currently shows.
        SafeClickExtKt.setSafeClickListener(holder.top1Container, view -> onToggleClick(data, holder, view));
    }

    public final void dispatchZanClick(WeekStartTopBean data) {
        if (zanClickListener != null) {
            zanClickListener.onZan(data);
        }
    }

    public final void onToggleClick(WeekStartBean data, WeekStartHolder holder, View view) {
        // Click tracking is bracketed: it is entered here and exited at the end of the method, on
        // both branches.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        RankHSAnn.reportHonorClick("honor_weekstarrank_area", "03-"+data.getGoodsName());
        // A visible list means the click collapses it.
        if(View.VISIBLE == holder.top5List.getVisibility()) {
            data.setOpen(false);
            holder.packUpIcon.setImageResource(R.drawable.week_start_see_more);
            // The list shrinks visually first, and the root height follows in the update listener.
            // Only when the animation ends is the list set GONE and the root returned to
            // WRAP_CONTENT.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.top5List, "scaleY", 1.f, 0.f);
            animator.setDuration(DEFAULT_ANIM_TIME);
            animator.start();
            final ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
            // Freezes the current height in pixels so each frame of onScaleUpdate can shrink it
            // from there; WRAP_CONTENT cannot be decremented.
            lp.height = holder.rootView.getHeight();
            // Each frame restarts from startHeight because onScaleUpdate subtracts the total
            // shrink so far, not a per-frame step; without the reset the shrink would compound
            // across frames.
            final int startHeight = lp.height;
            animator.addUpdateListener(animation -> {
                lp.height = startHeight;
                onScaleUpdate(lp, holder, animation);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.rootView.setLayoutParams(params);
                    holder.top5List.setVisibility(View.GONE);
                }
            });

            // Both directions use the same 180-to-360 spin; which icon is shown comes from the
            // drawable swap.
            RotateAnimation mImgDownAnim = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mImgDownAnim.setDuration(DEFAULT_ANIM_TIME);
            holder.packUpIcon.startAnimation(mImgDownAnim);
            holder.giftNum.setVisibility(View.GONE);
            holder.rankOverHeader.setVisibility(View.VISIBLE);

        } else {
            // Expanding needs at least one top entry; with a null or empty list the state stays
            // closed and only a toast appears.
            if (data.getmTopList() != null && data.getmTopList().size() > 0) {
                data.setOpen(true);
                holder.rankOverHeader.setVisibility(View.GONE);
                holder.packUpIcon.setImageResource(R.drawable.week_start_pack_up);
                holder.top5List.setVisibility(View.VISIBLE);
                holder.giftNum.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.top5List, "scaleY", 0.f, 1.f);
                animator.setDuration(DEFAULT_ANIM_TIME);
                animator.start();
                RotateAnimation mImgDownAnim = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                mImgDownAnim.setDuration(DEFAULT_ANIM_TIME);
                holder.packUpIcon.startAnimation(mImgDownAnim);

                // On expand the root goes straight to WRAP_CONTENT, so the card jumps to full
                // height while only the list's scale animates.
                ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.rootView.setLayoutParams(lp);
            } else {
                ToastUtils.showIgnoringTokenError("暂无数据");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Milliseconds, shared by the scale and rotate animations in both directions.
     */
    private static final int DEFAULT_ANIM_TIME = 400;

    // Shrinks the root view while the list collapses, never below the top1 container
    public static void onScaleUpdate(ViewGroup.LayoutParams lp, WeekStartHolder holder, ValueAnimator animator) {
        float scale = (float) animator.getAnimatedValue();
        // top5List.getHeight() is the layout height, which scaleY does not change, so the amount
        // subtracted grows from 0 to the full list height. Example: startHeight 600, list 400,
        // scale 0.25 gives 600 - 400 * 0.75 = 300; the compound assignment truncates the float
        // back to int. If top1Container is 320 high, the clamp below lifts that to 320.
        lp.height -= holder.top5List.getHeight() * (1-scale);
        if (lp.height < holder.top1Container.getHeight()) {
            lp.height = holder.top1Container.getHeight();
        }
        holder.rootView.setLayoutParams(lp);
    }

    public BaseItem setRankTitle(String title) {
        this.rankTitle = title;
        return this;
    }


    public void setZanClickListener(WeekStartRankItem.OnZanClickLister zanClickListener) {
        this.zanClickListener = zanClickListener;
    }

    /**
     * Inner, not static, so its constructor can read the outer item's rankTitle and context.
     */
    public class WeekStartHolder extends BaseHolder {
        public View rootView;
        public View top1Container;

        public ImageView rankImage;
        public RankOverHeaderLayout rankOverHeader;
        public TextView giftName;
        public TextView giftNum;
        public ImageView packUpIcon;
        public ScrollChildView top5List;

        public WeekStartHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            top1Container = itemView.findViewById(R.id.week_start_top1_container);

            rankImage = itemView.findViewById(R.id.week_start_rank_iv);
            rankOverHeader = itemView.findViewById(R.id.rank_over_header);
            giftName = itemView.findViewById(R.id.week_start_rank_gift_name);
            giftNum = itemView.findViewById(R.id.week_start_gift_num);
            packUpIcon = itemView.findViewById(R.id.week_start_pack_up_icon);
            top5List = itemView.findViewById(R.id.week_start_top5_lv);
            top5List.setNumColumns(1);
            // One nested row item per holder, carrying the title seen at construction time.
            top5List.setItem(new WeekStartRankItem(getContext()).setRankTitle(rankTitle));
            top5List.setPivotX(0.5f);
            // A pivot Y of 0 anchors the scale at the list's top edge, so it folds up toward the
            // header instead of toward its middle.
            top5List.setPivotY(0.f);
        }
    }
}
