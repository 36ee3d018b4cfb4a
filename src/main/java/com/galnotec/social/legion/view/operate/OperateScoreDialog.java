/*
 * A dialog that asks for a score to give one named member. The activity sets the name and its
 * confirm and cancel listeners before each show. Confirm passes the number typed into
 * LegionNumberInputView to the listener, and cancel calls its own listener. Without a listener,
 * either button simply dismisses. Every dismiss clears both listeners and the input, so each show
 * must set them again.
 */
package com.galnotec.social.legion.view.operate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.social.legion.view.operate.view.LegionNumberInputView;
import com.rensano.android.activity.R;

@NBSInstrumented
public class OperateScoreDialog extends WboDialogParent {

    public TextView nameView;
    public LegionNumberInputView numberInputView;

    /**
     * Both listeners are nulled on dismiss; while they are null, the buttons fall back to
     * dismiss().
     */
    public OnNumberSureClickListener sureListener;
    public View.OnClickListener cancelListener;

    public OperateScoreDialog(Context context) {
        super(context);
        initView();
        // Resets state after any dismissal, whether it came from a button, a back press or the
        // activity.
        setOnDismissListener(dialog -> onDismissed(dialog));
    }

    private void initView() {
        setContentView(R.layout.dialog_operate_legion_score_view);
        nameView = findViewById(R.id.mOperateNameView);
        numberInputView = findViewById(R.id.mNumberInputView);
        TextView cancelView = findViewById(R.id.dialog_cancel);
        cancelView.setOnClickListener(v -> onCancelClick(v));
        TextView sureView = findViewById(R.id.dialog_sure);
        sureView.setOnClickListener(v -> onSureClick(v));
    }

    private void onCancelClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // When a cancel listener is set, closing the dialog is left to that listener.
        if (cancelListener != null) {
            cancelListener.onClick(v);
        } else {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSureClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // The number goes to the listener and the dialog stays open, so the caller decides when to
        // dismiss it.
        if (sureListener != null) {
            sureListener.onNumberSure(numberInputView.getNumber());
        } else {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Clears the listeners and the input so the next show starts blank and cannot reach the
     * previous member's callback.
     */
    public final void onDismissed(DialogInterface dialog) {
        setCancelClickListener(null);
        setOnNumberSureClickListener(null);
        numberInputView.setText("");
    }

    public void setOnNumberSureClickListener(OnNumberSureClickListener listener) {
        sureListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean fullScreen) {
        // Passes true for fullScreen whatever value the caller gave.
        super.configAttrs(attrs, window, true);
    }

    public void setName(String name) {
        // Builds the "分配给 %s" label with the member's name.
        nameView.setText(String.format("分配给 %s", name));
    }

    public interface OnNumberSureClickListener {
        void onNumberSure(long number);
    }
}
