/*
 * A bottom sheet with an unfollow action and a cancel action, shown by AttentionActivity for one
 * followed user. Cancel only closes the sheet, while unfollow calls the listener and leaves
 * closing to the caller. configAttrs makes the window full width, as tall as its content and
 * anchored to the bottom.
 */
package com.galnotec.live.relation.fllow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

public class UnAttentionDialog extends WboDialogParent {

    /**
     * Read at click time, so setListener can replace it while the dialog is reused.
     */
    public IUNAttentionListener listener;
    public TextView unAttentionView;

    public UnAttentionDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // No parent is given, so the layout's root params are not applied and the window size
        // comes from configAttrs.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_un_attention, null);
        setContentView(layout);
        unAttentionView = layout.findViewById(R.id.un_attention);
        layout.findViewById(R.id.cancel).setOnClickListener(view -> {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        });
        // Unlike cancel, this does not dismiss; with no listener set, the click does nothing
        // beyond tracking.
        unAttentionView.setOnClickListener(view -> {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            if (listener != null) {
                listener.onConfirm();
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * Returns this, so the call can be chained before show.
     */
    public UnAttentionDialog setListener(IUNAttentionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams lp, Window win, boolean cancel) {
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // The cancel argument it receives is ignored and true is always passed on.
        super.configAttrs(lp, win, true);
    }

    public interface IUNAttentionListener {
        void onConfirm();
    }
}
