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

import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

public class ReportDialog extends WboDialogParent {

    public TextView deleteView;

    public ReportDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_report_view, null);
        setContentView(contentView);
        initViews(contentView);
    }

    public final void initViews(View contentView) {
        deleteView = contentView.findViewById(R.id.story_info_pop_del);
        // 50dp top margin, converted to pixels for the current screen density.
        int margin = AppExtKt.dipToPx(getContext(), 50F);
        ((RelativeLayout.LayoutParams) deleteView.getLayoutParams()).setMargins(0, margin, 0, 0);
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams wlp, Window wlpWindow, boolean fullScreen) {
        // Always passes true for fullScreen, whatever the caller asked for.
        super.configAttrs(wlp, wlpWindow, true);
        wlpWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wrap-content window pinned to the top-end corner, so it drops down under the toolbar's
        // more button.
        wlp.gravity = Gravity.END | Gravity.TOP;
    }


    public interface OnReportClickListener {
        void onReportClick(ReportDialog dialog);
    }


}
