/*
 * Builds a popup dialog from the report layout, sized to its content and pinned to the top-end
 * corner, plus a click handler that passes the dialog to a listener. The constructor installs the
 * inflated content before initViews looks up the delete entry, and that lookup depends on this
 * order.
 */
package com.galnotec.social.story.info.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.dialog.WboDialogParent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.android.activity.R;

public class ReportDialog extends WboDialogParent {

    public TextView deleteView;

    public ReportDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_report_view, null);
        setContentView(contentView);
        initViews(contentView);
    }

    /**
     * Moves the delete entry 50dp down from its parent's top; the cast requires that parent to be
     * a RelativeLayout.
     */
    public final void initViews(View contentView) {
        deleteView = contentView.findViewById(R.id.story_info_pop_del);
        int margin = AppExtKt.dipToPx(getContext(), 50F);
        ((RelativeLayout.LayoutParams) deleteView.getLayoutParams()).setMargins(0, margin, 0, 0);
    }

    /**
     * Always passes true to the parent setup, whatever fullScreen the caller gives, then wraps the
     * window to its content.
     */
    @Override
    public void configAttrs(WindowManager.LayoutParams wlp, Window wlpWindow, boolean fullScreen) {
        super.configAttrs(wlp, wlpWindow, true);
        wlpWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wlp.gravity = Gravity.END | Gravity.TOP;
    }


    public interface OnReportClickListener {
        void onReportClick(ReportDialog dialog);
    }

    @NBSInstrumented
    static class ReportClickHandler
      implements View.OnClickListener
    {
      public ReportDialog.OnReportClickListener reportClickListener;
      public ReportDialog dialog;
      
      /**
       * Records the click with both trackers and calls the listener only when one is set.
       */
      @Override
      public void onClick(View paramView)
      {
        Tracker.onClick(paramView);
        NBSActionInstrumentation.onClickEventEnter(paramView);
        ReportDialog.OnReportClickListener listener = this.reportClickListener;
        if (listener != null) {
          listener.onReportClick(this.dialog);
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    }


}
