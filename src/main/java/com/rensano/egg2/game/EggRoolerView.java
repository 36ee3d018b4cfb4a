/*
 * Horizontal looping chip picker. A RLoopRecyclerView with EggRecycleViewAdapter lists
 * ChipListBean options, and the item chosen when scrolling stops becomes selectedPos. When a drag
 * or fling starts, all chips are deselected; when scrolling goes idle, the chosen item is marked,
 * the list is rebound, and selectPosCallBack receives the bean and index. setEggNumsData loads the
 * data and enables clickView. getSelectBean returns null while scrolling, so callers only read a
 * settled choice.
 */
package com.rensano.egg2.game;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import builder.gesture.android.com.egg2.view.R;

import com.rensano.egg2.bean.EggPanelBean.ChipListBean;
import com.rensano.egg2.game.model.DrawableRes;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class EggRoolerView extends FrameLayout {
    public RLoopRecyclerView recyclerView;
    public final EggRecycleViewAdapter adapter = new EggRecycleViewAdapter();
    public EggRoolerSelectPosCallBack selectPosCallBack;
    public View clickView;

    /**
     * An index into the data list, not the looped adapter position; the modulo in the idle handler
     * keeps it in range.
     */
    public int selectedPos = 0;
    /**
     * Set by resetSelection and cleared on idle, so a DRAGGING followed by SETTLING clears the
     * selection only once per scroll.
     */
    public boolean ignoreScroll = false;

    public EggRoolerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(context).inflate(R.layout.eggame2_nums, this, true);
        recyclerView = view.findViewById(R.id.recycleview);
        clickView = view.findViewById(R.id.mClickView);
        RecyclerView.LayoutManager manager = new EggLinearLayoutManager(
                context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动停止,改变数据

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Runs once the scroll stops: it picks the settled item, marks it, rebinds and
                    // notifies the callback.
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    final int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    final int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                    // showCount is the visible span minus one. Visible positions 7..9 give 2, so
                    // item 8 is taken, and with 5 data items selectedPos is 8 % 5 = 3. A span of 1
                    // (two items visible) takes the first one. A single visible item leaves
                    // selectedPos unchanged.
                    final int showCount = lastItemPosition - firstItemPosition;
                    if (showCount > 1) {
                        selectedPos = (firstItemPosition + 1) % adapter.getDataCount();
                    } else if (showCount == 1) {
                        selectedPos = firstItemPosition % adapter.getDataCount();
                    }
                    // Only the new selection is marked; the others were cleared by resetSelection
                    // when the scroll started.
                    final ChipListBean bean = adapter.getItem(selectedPos);
                    if (bean != null) {
                        bean.setSelect0(true);
                    }
                    adapter.notifyDataSetChanged();
                    ignoreScroll = false;
                    if (selectPosCallBack != null) {
                        selectPosCallBack.onSelectPosChanged(adapter.getItem(selectedPos), selectedPos);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // The first DRAGGING or SETTLING state of a scroll clears every selection,
                    // including scrolls started by code.
                    if (!ignoreScroll) {
                        resetSelection();
                    }
                }
            }
        });

        RelativeLayout layout = view.findViewById(R.id.rl_numbg);
        layout.setBackgroundResource(DrawableRes.numBgDrawable());

        ImageView eggImage = view.findViewById(R.id.img_egghead);
        eggImage.setImageResource(DrawableRes.eggNumHeadDrawable());

        findViewById(R.id.rollLeft).setBackgroundResource(DrawableRes.framLeftDrawable());
        findViewById(R.id.rollRight).setBackgroundResource(DrawableRes.framRightDrawable());
        findViewById(R.id.rollCenter).setBackgroundResource(DrawableRes.framCenterDrawable());
    }


    public ChipListBean getSelectBean() {
        // Returns null during a drag or fling, so a half-scrolled choice is never used.
        if (isScrolling()) {
            return null;
        }
        return adapter.getItem(selectedPos);
    }

    public boolean isScrolling() {
        return recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING ||
                recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
    }

    public void resetSelection() {
        for (ChipListBean chip : (List<ChipListBean>) adapter.datas) {
            chip.setSelect0(false);
        }
        adapter.notifyDataSetChanged();
        // Blocks further resets until the scroll goes idle.
        ignoreScroll = true;
    }

    /**
     * n is the distance from the first child's adapter position up to the next multiple of the
     * data size. Position 12 with 5 items gives 12 % 5 = 2, so n = 3 and the target is 15 +
     * moveToLeftPos; a position already on a multiple gives n = 0. The layout manager centers the
     * target. Any failure, such as having no child view, is ignored.
     */
    public void scrollToItem(int moveToLeftPos) {
        try {
            final View view = recyclerView.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int position = ((RecyclerView.LayoutParams) layoutParams).getAbsoluteAdapterPosition();

            List<ChipListBean> data = adapter.datas;
            if (data != null && !data.isEmpty()) {
                int n = position % data.size() == 0 ? 0 : data.size() - position % data.size();
                recyclerView.smoothScrollToPosition(position + moveToLeftPos + n);
            }

        } catch (Exception ignored) {

        }
    }

    public void setCanScroll(boolean canScroll) {
        // The click view is enabled only when scrolling is allowed and the selected chip has no
        // pending guide, meaning getUserGuide is at most 0 or no bean exists at selectedPos.
        final ChipListBean bean = adapter.getItem(selectedPos);
        final boolean guideFinished = bean == null || bean.getUserGuide() <= 0;

        clickView.setEnabled(canScroll && guideFinished);
    }

    public void setEggNumberCallBack(EggRoolerSelectPosCallBack selectPosCallBack) {
        this.selectPosCallBack = selectPosCallBack;
    }

    public void setEggNumsData(List<ChipListBean> data) {
        // Marks the chip at the current selectedPos before setting the data, so a reload keeps the
        // same index selected; an index past the end of the new list marks nothing.
        ChipListBean bean = CollectionsKt.getOrNull(data, selectedPos);
        if (bean != null) {
            bean.setSelect0(true);
        }

        adapter.setDatas(data);
        setCanScroll(true);
    }

    public static class EggRecycleViewAdapter extends RLoopRecyclerView.LoopAdapter<EggRecycleViewViewHolder> {

        public EggRecycleViewAdapter() {

        }

        /**
         * Views are looked up on each bind. Free chips show only the free-count text, and paid
         * chips show the count and the amount. The selected chip's visible label gets the
         * highlight color and all other labels get white.
         */
        @Override
        public void bindItem(EggRecycleViewViewHolder holder, int position) {
            //recycleview 绑定数据
            final View mLeftLine = holder.itemView.findViewById(R.id.mLeftLine);
            final View mRightLine = holder.itemView.findViewById(R.id.mRightLine);
            mLeftLine.setBackgroundColor(DrawableRes.fallbackDrawable());
            mRightLine.setBackgroundColor(DrawableRes.fallbackDrawable());

            TextView textNums = holder.itemView.findViewById(R.id.text_eggnums);
            TextView textMoney = holder.itemView.findViewById(R.id.text_eggmoney);
            TextView textFree = holder.itemView.findViewById(R.id.text_eggfree);
            ChipListBean bean = (ChipListBean) datas.get(position);

            if (bean.isFree()) {
                textFree.setVisibility(VISIBLE);
                textNums.setVisibility(GONE);
                textMoney.setVisibility(GONE);

                textFree.setText("免费X" + bean.getFreeCount());
            } else {
                textNums.setVisibility(VISIBLE);
                textFree.setVisibility(GONE);
                textMoney.setVisibility(VISIBLE);

                textNums.setText("砸" + bean.getCount() + "次");
                textMoney.setText(bean.getAmount() + "秀币");
            }

            // Both branches set a color because a reused holder keeps whatever color it last had.
            if (bean.isSelect0()) {
                if (bean.isFree()) {
                    textFree.setTextColor(Color.parseColor("#FFFFDF01"));

                } else {
                    textNums.setTextColor(Color.parseColor("#FFFFDF01"));

                }

            } else {

                if (bean.isFree()) {
                    textFree.setTextColor(Color.parseColor("#FFFFFF"));

                } else {
                    textNums.setTextColor(Color.parseColor("#FFFFFF"));

                }

            }
        }

        @Override
        public EggRecycleViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eggame2_item, parent, false);
            return new EggRecycleViewViewHolder(view);
        }
    }

    public static class EggRecycleViewViewHolder extends RecyclerView.ViewHolder {

        public EggRecycleViewViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Called each time the picker settles, with the data index and its bean; the bean can be null,
     * which the idle handler itself checks for.
     */
    public interface EggRoolerSelectPosCallBack {
        void onSelectPosChanged(ChipListBean bean, int pos);
    }
}
