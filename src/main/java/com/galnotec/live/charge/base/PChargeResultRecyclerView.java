/*
 * Shows the goods of a finished order in a two-column grid whose height is fixed to one or two
 * rows of 82dp, whatever the parent allows.
 */
package com.galnotec.live.charge.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.charge.bean.OrderStatusBean;
import com.rensano.android.activity.R;

import java.util.List;

public class PChargeResultRecyclerView extends RecyclerView {

    public static class IAdapter extends BaseQuickAdapter<OrderStatusBean.Goods, BaseViewHolder> {

        public IAdapter() {
            super(R.layout.p_charge_result_item_view);
        }

        @Override
        public void convert(BaseViewHolder help, OrderStatusBean.Goods item) {
            ImageView imageView = help.getView(R.id.mGiftIv);
            ImageLoader.getInstance().load(item.getGoodsUrl(), imageView);
            String label = item.getGoodsName();
            // The label is the name, an asterisk, the count and the unit run together; for
            // example, name Rose, count 3 and unit pcs give Rose*3pcs.
            String count = label + "*" + item.getGoodsCount() + item.getUnit();
            help.setText(R.id.mRemarkTv, count);
        }
    }

    public final int itemHeight;

    public IAdapter adapter;

    public PChargeResultRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 82dp is converted to pixels once, at construction, for the current screen density.
        itemHeight = AppExtKt.dipToPx(getContext(), 82);
        initLayout();
    }

    private void initLayout() {
        setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new IAdapter();
        setAdapter(adapter);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        Adapter adapter = getAdapter();
        // With two columns, three or more items fill two rows, so the height is two item heights;
        // five or more items still get two rows and scroll. With zero to two items, including an
        // empty list, one row is reserved.
        if (adapter != null && adapter.getItemCount() >= 3) {
            heightSpec = itemHeight * 2;
        } else {
            heightSpec = itemHeight;
        }
        // The incoming height spec is ignored, and the computed height is passed to the parent as
        // an EXACTLY spec.
        heightSpec = View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthSpec, heightSpec);
    }

    public void setData(@NonNull List<OrderStatusBean.Goods> data) {
        adapter.replaceData(data);
    }

}
