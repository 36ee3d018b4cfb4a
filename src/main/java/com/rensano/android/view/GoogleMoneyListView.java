/*
 * Grid of tappable amount items, one child view per ChargeValueList entry, where each item shows
 * the amount with a 元 suffix and a thousands-grouped 秀币 count. Selection lives in each data
 * object's select flag, and a per-item check view mirrors it. setData builds children in data
 * order, so child i always matches data entry i, which refreshCheckedState and selectByMoney
 * depend on. A click toggles that item's flag, clears every other flag through
 * refreshCheckedState, then notifies the registered listener. One static switch can disable
 * clicks.
 */
package com.rensano.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.charge.model.ChargeValueList;
import com.galnotec.live.charge.view.IChargeMoneyView;
import com.galnotec.live.view.WboGridView;
import com.rensano.android.activity.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

public class GoogleMoneyListView extends WboGridView implements IGoogleMoneyView {
    public List<ChargeValueList> data;
    /**
     * Static, so setItemClickListenerEnable on any instance turns clicks on or off for every
     * GoogleMoneyListView.
     */
    public static boolean itemClickEnabled = true;
    public IChargeMoneyView.OnItemClickListener itemClickListener;

    public GoogleMoneyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflated without attaching so setData can add it itself. The id is set to the position,
     * which the click listener later passes as the item index.
     */
    public final View createItemView(ChargeValueList value, int pos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_charge_value_item,
                this, false);
        view.setId(pos);
        TextView tvMoney = (TextView) view.findViewById(R.id.money);
        TextView tvGiftValue = (TextView) view.findViewById(R.id.giftValueText);
        View rightLine = view.findViewById(R.id.charge_right_line);
        // Even positions (0, 2, 4) show the right divider line; odd positions hide it.
        if (pos % 2 == 0) {
            rightLine.setVisibility(VISIBLE);
        } else {
            rightLine.setVisibility(GONE);
        }
        // Groups thousands with no fraction digits, so 12000 becomes "12,000" where the locale
        // groups with commas.
        NumberFormat df = new DecimalFormat("###,###");
        String money = value.getMoney() + "元";
        String gift = df.format(value.getXiubi()) + "秀币";
        tvMoney.setText(money);
        tvGiftValue.setText(gift);
        // A rebuilt list starts with no entry flagged, whatever flags the data carried in.
        if (value.getIsSelect()) {
            value.setIsSelect(false);
        }
        view.setOnClickListener(new MOnClickListener(value));
        return view;
    }

    public List<ChargeValueList> getData() {
        return data;
    }

    /**
     * @param money 要找到的money的值
     * @return data中相同值的index，找不到时返回-1
     */
    public final int indexOfMoney(double money) {
        if (data == null) {
            return -1;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i).getMoney() == money) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasSelectedItem() {
        if (data == null || data.isEmpty()) {
            return false;
        }
        Iterator<ChargeValueList> iterator = data.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getIsSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every entry except checkedValue is unflagged, and checkedValue keeps its current flag rather
     * than being forced on. Passing null therefore clears all selections.
     */
    public final void refreshCheckedState(ChargeValueList checkedValue) {
        if (data == null) {
            return;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            View item = getChildAt(i);
            ChargeValueList value = data.get(i);
            if (checkedValue != value) {
                value.setIsSelect(false);
            }
            item.findViewById(R.id.charge_iv_checked).setVisibility(
                    value.getIsSelect() ? VISIBLE : GONE);
        }
    }

    /**
     * An amount not in the data clears all selections. An index past the built children returns
     * without changing anything.
     */
    public void selectByMoney(double money) {
        int index = indexOfMoney(money);
        if (index == -1) {
            refreshCheckedState(null);
            return;
        }
        if (getChildCount() <= index) {
            return;
        }
        ChargeValueList value = data.get(index);
        value.setIsSelect(true);
        refreshCheckedState(value);
    }

    /**
     * Old children are always removed first, so null data leaves the grid empty.
     */
    public void setData(List<ChargeValueList> data) {
        this.data = data;
        removeAllViews();
        if (data == null) {
            return;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            addView(createItemView(data.get(i), i));
        }

    }

    public void setItemClickListenerEnable(boolean enabled) {
        itemClickEnabled = enabled;
    }

    @NBSInstrumented
    public static class MOnClickListener implements OnClickListener {
        public ChargeValueList item;

        public MOnClickListener(ChargeValueList item) {
            this.item = item;
        }

        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            if (isItemClickEnabled()) {
                // Toggling before the refresh means tapping the already selected item deselects
                // it, leaving nothing checked.
                item.setIsSelect(!item.getIsSelect());
                // 取消其他项的选中并刷新所有项的勾选状态
                GoogleMoneyListView view = (GoogleMoneyListView) v.getParent();
                refreshSelection(view, item);
                if (getItemClickListener(view) != null) {
                    getItemClickListener(view).onItemClick(v, item, v.getId());
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    public static boolean isItemClickEnabled() {
        return itemClickEnabled;
    }

    public static IChargeMoneyView.OnItemClickListener getItemClickListener(
            GoogleMoneyListView view) {
        return view.itemClickListener;
    }

    public static void refreshSelection(GoogleMoneyListView view, ChargeValueList item) {
        view.refreshCheckedState(item);
    }

    public void setOnItemClickListener(IChargeMoneyView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
