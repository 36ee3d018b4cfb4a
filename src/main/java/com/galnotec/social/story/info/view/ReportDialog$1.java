package com.galnotec.social.story.info.view;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click handler that forwards to the report listener; a null listener makes the click a no-op.
 */
@NBSInstrumented
class ReportDialog$1
  implements View.OnClickListener
{
  public ReportDialog.OnReportClickListener reportClickListener;
  public ReportDialog dialog;
  
  @Override
  public void onClick(View paramView)
  {
    // Analytics hooks wrap the body; enter and exit must stay paired.
    Tracker.onClick(paramView);
    NBSActionInstrumentation.onClickEventEnter(paramView);
    ReportDialog.OnReportClickListener listener = this.reportClickListener;
    if (listener != null) {
      listener.onReportClick(this.dialog);
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
