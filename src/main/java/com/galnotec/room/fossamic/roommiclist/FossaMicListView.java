/*
 * Shows up to three queued mic users under a header button that folds the list away. The three
 * item views are built once in initViews and then reused: updateMics binds the first entries and
 * resets the rest, and it hides the whole view when the queue is empty. While attached to a
 * window, the view registers its observer with the activity's MicListModel and asks it to refresh
 * the queue, and it removes the observer on detach. Item taps go to a single OnItemClickListener.
 */
package com.galnotec.room.fossamic.roommiclist;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.logger.XLog;
import com.galnotec.room.fossamic.model.MicListModel;
import com.galnotec.room.fossamic.model.MicQueueBean;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.rensano.android.activity.R;

import java.util.List;

public class FossaMicListView extends LinearLayout implements IFossaMicListView, View.OnClickListener {
    /**
     * Created with the view, so the same instance is added on attach and deleted on detach.
     */
    public final FossaMicListViewObserver observer = new FossaMicListViewObserver(this);
    public LinearLayout itemContainer;
    public OnItemClickListener listener;

    public FossaMicListView(Context context) {
        this(context, null);
    }

    public FossaMicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Null or empty input hides the whole view but leaves the items as they were. With five beans,
     * slots 0 to 2 are bound and the rest are ignored. With one bean, slot 0 is bound and slots 1
     * and 2 are reset, which hides them.
     */
    public void updateMics(List<MicQueueBean> queueBeans) {
        if (queueBeans == null || queueBeans.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            final int count = Math.min(queueBeans.size(), 3);
            for (int i = 0; i < count; i++) {
                getItemView(i).bind(queueBeans.get(i));
            }
            for (int i = count; i < 3; i++) {
                getItemView(i).reset();
            }
        }
    }

    public final void initViews() {
        // Animates children appearing or disappearing when their visibility changes.
        setLayoutTransition(new LayoutTransition());
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.h_room_contribute_count_bg);

        // Added first, so the button sits above the item container in this vertical layout.
        final CheckBtn btn = new CheckBtn(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppExtKt.dipToPx(getContext(), 20.0F));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(btn, lp);

        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(VERTICAL);
        itemContainer.setPadding(0, 0, 0, AppExtKt.dipToPx(getContext(), 8.0F));
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemContainer, lp);

        // Exactly three items, hidden until bound. getItemView and updateMics expect these to be
        // the container's only children, at indices 0 to 2.
        for (int i=0; i<3; i++) {
            FossaMicItemView itemView = new FossaMicItemView(getContext());
            itemView.setVisibility(GONE);
            itemView.setOnClickListener(this);
            itemContainer.addView(itemView);
        }

        // Called last, because applyExpandState changes itemContainer, which does not yet exist
        // when the button is constructed.
        btn.applyExpandState();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a room activity there is no model to observe, so the view stays unregistered.
        FRoomActivity activity = FRoomManager.getActivity(getContext());
        if (activity == null) {
            return;
        }
        MicListModel.getInstance(activity).addObserver(observer);
        MicListModel.getInstance(activity).refreshQueue();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FRoomActivity activity = FRoomManager.getActivity(getContext());
        if (activity == null) {
            return;
        }
        MicListModel.getInstance(activity).deleteObserver(observer);
    }

    @Override
    public void onClick(View view) {
        // Only item views are given this listener; anything else is logged and ignored.
        if (!(view instanceof FossaMicItemView)) {
            XLog.logTagged("FossaMicListView", "onClick()---v 类类型错误");
            return;
        }
        FossaMicItemView itemView = (FossaMicItemView) view;
        if (listener != null) {
            listener.onItemClick(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The index must be 0 to 2, since getChildAt returns null past the last child.
     */
    public final FossaMicItemView getItemView(int index) {
        return (FossaMicItemView) itemContainer.getChildAt(index);
    }

    // Header button that expands or collapses the mic queue items.
    public class CheckBtn extends AppCompatTextView {
        /**
         * Starts expanded, to match the container being visible when first shown.
         */
        public boolean expanded = true;

        public CheckBtn(Context context) {
            super(context);
            setClickable(true);
            setCompoundDrawablePadding(AppExtKt.dipToPx(getContext(), 3.0F));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER_VERTICAL);
            getPaint().setFakeBoldText(true);
        }

        /**
         * Sets the label, the arrow and the container's visibility from expanded. Collapsing hides
         * only itemContainer, so the button itself stays visible.
         */
        public final void applyExpandState() {
            if (expanded) {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fossa_mic_list_arrow_up, 0);
                setText("收起");
                itemContainer.setVisibility(VISIBLE);
            } else {
                setText("麦序");
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fossa_mic_list_arrow_down, 0);
                itemContainer.setVisibility(GONE);
            }
        }

        @Override
        public boolean performClick() {
            // The state flips before super.performClick, so any click listener already sees the
            // new state.
            expanded = !expanded;
            applyExpandState();
            return super.performClick();
        }
    }
}
