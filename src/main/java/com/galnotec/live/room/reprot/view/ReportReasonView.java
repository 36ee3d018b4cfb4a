/*
 * Inflates a fixed layout of eight reason TextViews into this layout and keeps a single one
 * selected. setReasons fills the labels and tags each view with its index into the reason list. A
 * click reads that tag to update selectedIndex and the selected states, and getReason returns the
 * text at selectedIndex.
 */
package com.galnotec.live.room.reprot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.android.activity.R;

import java.util.ArrayList;

@NBSInstrumented
public class ReportReasonView extends LinearLayout implements View.OnClickListener {

    /**
     * Set by setReasons; getReason reads it by selectedIndex.
     */
    public ArrayList<String> reasons;
    /**
     * Filled in tv1 to tv8 order by inflateItems, so list position matches reason index.
     */
    public ArrayList<TextView> reasonViews = new ArrayList<>();


    /**
     * -1 means no reason is selected.
     */
    public int selectedIndex = -1;

    public ReportReasonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public void setReasons(ArrayList<String> reasons) {
        this.reasons = reasons;
        // Only as many views as both lists allow are filled: 10 reasons fill all eight views,
        // while 5 reasons leave views 6 to 8 untagged, and their clicks are ignored.
        int minimal = Math.min(reasons.size(), reasonViews.size());
        for (int i = 0; i < minimal; i++) {
            TextView tv = reasonViews.get(i);
            if (tv == null) continue;
            tv.setText(reasons.get(i));
            // The tag is the index into reasons that onClick later reads back as selectedIndex.
            tv.setTag(i);
        }
    }


    @Override
    public void onFinishInflate() {
        // Items are added first and their listeners bound after, once the views are in
        // reasonViews.
        super.onFinishInflate();
        inflateItems();
        bindItemClicks();
    }

    public final void bindItemClicks() {
        for (TextView tv : reasonViews) {
            tv.setOnClickListener(this);
        }
    }

    public final void inflateItems() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the items its children, and the returned root is this
        // layout.
        View root = inflater.inflate(R.layout.item_report_reason_view, this, true);
        TextView v1 = root.findViewById(R.id.item_report_reason_tv1);
        TextView v2 = root.findViewById(R.id.item_report_reason_tv2);
        TextView v3 = root.findViewById(R.id.item_report_reason_tv3);
        TextView v4 = root.findViewById(R.id.item_report_reason_tv4);
        TextView v5 = root.findViewById(R.id.item_report_reason_tv5);
        TextView v6 = root.findViewById(R.id.item_report_reason_tv6);
        TextView v7 = root.findViewById(R.id.item_report_reason_tv7);
        TextView v8 = root.findViewById(R.id.item_report_reason_tv8);

        reasonViews.add(v1);
        reasonViews.add(v2);
        reasonViews.add(v3);
        reasonViews.add(v4);
        reasonViews.add(v5);
        reasonViews.add(v6);
        reasonViews.add(v7);
        reasonViews.add(v8);

    }

    public String getReason() {
        // An empty string means nothing is selected, which ReportActivity treats as a missing
        // reason.
        if (selectedIndex == -1) return "";
        return reasons.get(selectedIndex);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        Object tag = v.getTag();
        // Untagged views have no reason assigned yet, so the click is ignored, but the exit hook
        // still runs to close the pair.
        if (tag == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The tag becomes the selected index; that view is marked selected and the loop clears
        // every other view.
        int index = selectedIndex = (Integer) tag;
        reasonViews.get(index).setSelected(true);

        int len = reasonViews.size();
        for (int i = 0; i < len; ++i) {
            if (i != selectedIndex) {
                reasonViews.get(i).setSelected(false);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
