/*
 * Dialog that shows this round's rob results from an untyped list, with an OK button that
 * dismisses it. setData picks the text and layout from the list size. An empty or null list shows
 * the empty message instead of the list. More than one item uses a two-column grid, exactly two
 * get side padding, and more than four cap the height so the list scrolls. The window is centred
 * and 285 dp wide.
 */
package com.galnotec.live.activities.redbagbase.view.result;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galnotec.live.activities.redbagbase.adapter.RedBagCurrentDialogAdapter;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

import java.util.List;

public class RedBagCurrentDialog extends WboDialogParent {
    public final RecyclerView awardRecycler;//红包结果列表
    public final TextView emptyText;//空列表提示
    public final TextView titleText;
    public final TextView okButton;
    public Context context;


    /**
     * The list is raw and goes straight to RedBagCurrentDialogAdapter, which decides how its items
     * are read.
     */
    public RedBagCurrentDialog(Context context, List robResultBeanList) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_current_redbag, null);
        setContentView(contentView);
        awardRecycler = (RecyclerView) contentView.findViewById(R.id.recycle_currentbag);
        emptyText = (TextView) contentView.findViewById(R.id.text_nobody_get);
        okButton = (TextView) contentView.findViewById(R.id.btn_current_ok);
        titleText = (TextView) contentView.findViewById(R.id.text_currentbag_title);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Runs after all views are found, because setData uses them.
        setData(robResultBeanList);
    }

    private void setData(List robResultBeanList) {
        if (robResultBeanList != null && !robResultBeanList.isEmpty()) {
            titleText.setText("恭喜您抢到红包了");
            emptyText.setVisibility(View.GONE);
            RedBagCurrentDialogAdapter adapter = new RedBagCurrentDialogAdapter(R.layout.item_current_regbag, robResultBeanList);
            // Two or more items use two columns; a single item uses one. Five items, for example,
            // fill three rows.
            if (robResultBeanList.size() > 1) {
                awardRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            } else {
                awardRecycler.setLayoutManager(new LinearLayoutManager(context));
            }
            int size = robResultBeanList.size();
            ViewGroup.LayoutParams params = awardRecycler.getLayoutParams();
            // Content-sized bounds are set first; the branch for more than four items then
            // overrides the height.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            awardRecycler.setLayoutParams(params);
            // Two items fill one grid row, and the 35 dp side padding narrows that row.
            if (size == 2) {
                awardRecycler.setPadding(AppExtKt.dipToPx(getContext(), 35), 0, AppExtKt.dipToPx(getContext(), 35), AppExtKt.dipToPx(getContext(), 15));
            } else {
                // Above four items the height is fixed at 196 dp, so five or more items scroll
                // instead of growing the dialog.
                if (size > 4) {
                    ViewGroup.LayoutParams layoutParams = awardRecycler.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = AppExtKt.dipToPx(getContext(), 196);
                    awardRecycler.setLayoutParams(layoutParams);
                }
                // Every size other than two gets only the 15 dp bottom padding.
                awardRecycler.setPadding(0, 0, 0, AppExtKt.dipToPx(getContext(), 15));
            }
            awardRecycler.setAdapter(adapter);
        } else {
            // The null or empty case shows the empty text and sets no adapter.
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("未抢到红包~");
            titleText.setText("好遗憾");
        }
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean hasBackgroundDrawable) {
        // Centres the window, fixes its width at 285 dp and lets the height follow the content.
        super.configAttrs(attrs, window, true);
        attrs.gravity = Gravity.CENTER;
        window.setLayout(AppExtKt.dipToPx(getContext(), 285), WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
