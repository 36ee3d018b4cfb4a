/*
 * Shows a message with a single confirm button in a dialog that back and outside touches cannot
 * close. Confirming dismisses the dialog first and then runs the optional sureListener. Build
 * calls the one-argument constructor when no content was given, which leaves the default text in
 * place. The text is copied into the view in onCreate, so changing content after the dialog has
 * first been created does not change what it shows.
 */
package com.galnotec.blacklist.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

/**
 * 点击确定按钮Dialog
 */
@NBSInstrumented
public class SingleBtnDialog extends WboDialogParent {
    public View.OnClickListener sureListener;
    /**
     * Default message, used when no text is supplied.
     */
    public String content = "您已将该主播加入黑名单，不能继续观看";

    public SingleBtnDialog(Context context) {
        super(context);
    }

    /**
     * Build uses this constructor only when content was set, so a Build without setContent keeps
     * the default text.
     */
    public SingleBtnDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    private void onSureClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // The dialog is dismissed before the listener runs, so the listener always sees it already
        // closed.
        dismiss();
        if (sureListener != null) {
            sureListener.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns this so the call can be chained after build().
     */
    public SingleBtnDialog setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean full) {
        // Sizes the window to its content. The parent is then called with full set to true,
        // whatever the caller passed.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.configAttrs(attrs, window, true);
        // Set after the parent call, so this no-animation setting is the last one applied.
        window.setWindowAnimations(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCancelable(false), this makes the confirm button the dialog's only
        // built-in way to close itself.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_single_btn_layout);
        // Routes clicks through setSafeClickListener, which handles them before onSureClick runs.
        SafeClickExtKt.setSafeClickListener(findViewById(R.id.dialog_sure), v -> onSureClick(v));
        TextView textView = findViewById(R.id.dialog_content_text);
        textView.setText(content);
    }

    public static class Build {
        public Context context;
        public String content;

        public Build(Context context) {
            this.context = context;
        }

        public Build setContent(String content) {
            this.content = content;
            return this;
        }

        public SingleBtnDialog build() {
            return content == null ? new SingleBtnDialog(context) : new SingleBtnDialog(context, content);
        }

    }
}
