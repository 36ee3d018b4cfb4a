/*
 * Makes a RecyclerView scroll endlessly with snapping. The adapter reports Integer.MAX_VALUE items
 * whenever it has data and maps positions back with modulo, and setAdapter starts far into that
 * range so both directions scroll.
 */
package com.rensano.egg2.game;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensano.egg2.bean.EggPanelBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class RLoopRecyclerView extends RecyclerView {

    public RLoopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private LinearSnapHelper snapHelper;

    /**
     * A SnapHelper will not attach while a fling listener is set, so the old helper is detached
     * and the listener cleared first.
     */
    private void setupSnapHelper() {
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        setOnFlingListener(null);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupSnapHelper();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (!(adapter instanceof LoopAdapter)) {
            throw new IllegalArgumentException("adapter must  instanceof LoopAdapter!");
        }
        super.setAdapter(adapter);
        // The start position is a multiple of the count, so it shows data index 0; for example, 5
        // items give 10005. With no data it stays at 0.
        scrollToPosition(getAdapter().getDataCount() * 2001);

    }

    @Nullable
    @Override
    public LoopAdapter getAdapter() {
        return (LoopAdapter) super.getAdapter();
    }

    public static abstract class LoopAdapter<T extends ViewHolder> extends Adapter<T> {
        public List datas = new ArrayList();

        public EggPanelBean.ChipListBean getItem(int param) {
            return (EggPanelBean.ChipListBean) CollectionsKt.getOrNull(datas, param);
        }

        public abstract void bindItem(T viewHolder, int position);


        public int getItemType(int position) {
            return 0;
        }

        public void setDatas(List datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public int getDataCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public final int getItemCount() {
            int dataCount = getDataCount();
            // Empty data reports zero items, so the modulo below never divides by zero.
            if (dataCount > 0) {
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        @Override
        public final int getItemViewType(int position) {
            return getItemType(position % getDataCount());
        }


        @Override
        public final void onBindViewHolder(T holder, int position) {
            bindItem(holder, position % getDataCount());
        }


    }
}
