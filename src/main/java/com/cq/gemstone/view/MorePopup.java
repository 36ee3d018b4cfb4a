/*
 * Builds a small dropdown popup whose content is a vertical RecyclerView of icon-and-label rows.
 * The adapter is created in the constructor with the popup itself as its click listener. A tap
 * passes the chosen row's label to the registered OnItemClickListener and then closes the popup.
 * createHelpPopup is a ready-made one-row instance, and showAtCorner places any instance near the
 * top end of the anchor's window.
 */
package com.cq.gemstone.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.gemstone.R;
import com.cq.lib.appcompat.AppExtKt;

import java.util.ArrayList;
import java.util.List;

public class MorePopup extends PopupWindow implements BaseQuickAdapter.OnItemClickListener {

    public final Context context;
    public OnItemClickListener listener;

    /**
     * The width is fixed at 90dp and the height wraps the list. Being focusable while not
     * outside-touchable, the popup takes key events, and touches outside it are not delivered as
     * outside touches.
     */
    public MorePopup(Context context, List<Item> items) {
        super(context);
        this.context = context;
        setWidth(AppExtKt.dipToPx(context, 90.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.gemstone_more_popup_bg));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<Item, BaseViewHolder> adapter = new Adapter(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        setContentView(recyclerView);
    }

    /**
     * Builds a popup holding one entry with the help icon and a fixed label; the listener receives
     * that exact label string.
     */
    public static MorePopup createHelpPopup(Context context) {
        List<Item> items = new ArrayList<>(1);
        items.add(new Item(R.drawable.gemstone_more_popup_help_ic, "玩法说明"));
        return new MorePopup(context, items);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With TOP|END gravity, the offsets place the popup 20dp in from the end edge and 50dp down
     * from the top of the anchor's window, not relative to the anchor view itself.
     */
    public void showAtCorner(View anchor) {
        showAtLocation(anchor, Gravity.TOP | Gravity.END, AppExtKt.dipToPx(context, 20.0F), AppExtKt.dipToPx(context, 50.0F));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item returns early, so the popup stays open; otherwise it dismisses after
        // notifying, even when no listener is set.
        Item item = (Item) adapter.getItem(position);
        if (item == null) {
            return;
        }
        if (listener != null) {
            listener.onItemSelected(item.label);
        }
        dismiss();
    }

    public interface OnItemClickListener {

        void onItemSelected(String labelStr);
    }

    public static class Item {

        public int iconRes;
        public String label;

        public Item(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    public static class Adapter extends BaseQuickAdapter<Item, BaseViewHolder> {

        public Adapter(List<Item> items) {
            super(R.layout.gemstone_more_item, items);
        }

        @Override
        public void convert(BaseViewHolder helper, Item item) {
            // Shows the divider only on rows after the first, so a one-item list such as the help
            // popup has none.
            helper.setVisible(R.id.mLine, helper.getAdapterPosition() > 0);
            helper.setImageResource(R.id.mIcon, item.iconRes);
            helper.setText(R.id.mText, item.label);
        }
    }

}
