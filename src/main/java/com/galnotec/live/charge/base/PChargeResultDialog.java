/*
 * Dialog that lists goods in a two-column grid, with a confirm button that closes it. The static
 * show builds the dialog, fills its list and displays it in one call.
 */
package com.galnotec.live.charge.base;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class PChargeResultDialog extends WboDialogParent {

    public PChargeResultRecyclerView recyclerView;

    public PChargeResultDialog(Context context) {
        super(context);
        // initView runs in the constructor, so recyclerView is set before setData can be called.
        initView();
    }

    public static void show(Context context, List data) {
        PChargeResultDialog dialog = new PChargeResultDialog(context);
        dialog.setData(data);
        dialog.show();
    }

    public final void setData(List data) {
        recyclerView.setData(data);
    }

    private void onSureClick(View view) {
        // The click is reported to the tracker, and dismiss is wrapped in instrumentation enter
        // and exit calls.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initView() {
        setContentView(R.layout.p_charge_result_dialog);
        // The layout's mRv view must be a PChargeResultRecyclerView, because findViewById returns
        // it cast to the field's type.
        recyclerView = findViewById(R.id.mRv);
        findViewById(R.id.mSureTv).setOnClickListener(v -> onSureClick(v));
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams params, Window window, boolean hasBackgroundDrawable) {
        // Always asks the parent for the transparent background, whatever the caller passes.
        super.configAttrs(params, window, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
