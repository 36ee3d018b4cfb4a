/*
 * Bottom-sheet prompt with a free-text field, a live character counter and, in mode 1, a minutes
 * row. The constructor inflates the layout, wires clicks and the text watcher, then applies the
 * mode; showWithText lets one instance be shown again with a new title and mode. Confirm reads the
 * minutes text and hands the prompt, typed text and minutes to Event.onConfirm, leaving the dialog
 * open.
 */
package com.galnotec.live.room.archives.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.StringExKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

/**
 * 通用提示Dialog
 */
@NBSInstrumented
public class ArchivesTipDialog extends WboDialogParent implements View.OnClickListener, TextWatcher {
    public TextView titleView;
    public TextView confirmButton;
    public TextView cancelButton;
    public EditText contentInput;
    public TextView countView;
    public Event listener;
    public int mode;
    /**
     * Title given at construction; showWithText changes the visible title but not this field, so
     * onConfirm still receives the original.
     */
    public String prompt;
    public TextView timeView;
    public View timeLine;
    public View timeHint;
    public View minView;

    public ArchivesTipDialog(Context context, String title, int mode) {
        super(context);
        this.mode = mode;
        this.prompt = title;
        setContentView(R.layout.archives_tip);
        initView();
    }

    public static ArchivesTipDialog create(Context context, String title, int mode) {
        return new ArchivesTipDialog(context, title, mode);
    }

    private void initView() {
        titleView = findViewById(R.id.title);
        titleView.setText(prompt);
        contentInput = findViewById(R.id.content);
        countView = findViewById(R.id.count);
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        contentInput.addTextChangedListener(this);
        timeView = findViewById(R.id.time);
        timeLine = findViewById(R.id.time_line);
        timeHint = findViewById(R.id.time_hint);
        minView = findViewById(R.id.min);

        updateTimeVisibility(mode);
    }

    public void setListener(Event listener) {
        this.listener = listener;
    }

    public void showWithText(String tip, int mode) {
        titleView.setText(tip);
        updateTimeVisibility(mode);
        show();
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams lp, Window window, boolean isFullscreen) {
        // Same placement as the block dialog: bottom, full screen width, no dim, and the base
        // class always told fullscreen is true.
        lp.gravity = Gravity.BOTTOM;
        lp.width = AppExtKt.getScreenWidth(getContext());
        lp.dimAmount = 0f;
        super.configAttrs(lp, window, true);
    }

    /**
     * Mode 1 shows the four time views and mode 2 hides them; any other value leaves them as they
     * are.
     */
    public final void updateTimeVisibility(int mode) {
        if (mode == 1) {
            timeHint.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            timeLine.setVisibility(View.VISIBLE);
            minView.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            timeHint.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
            minView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        int i = v.getId();
        if (i == com.rensano.android.activity.R.id.confirm) {
            // With no listener set, confirm does nothing.
            if (this.listener != null) {
                String content = contentInput.getText().toString();
                if (TextUtils.isEmpty(prompt)) {
                    ToastUtils.showIgnoringTokenError("提示内如不能为空");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                String mintueString = timeView.getText().toString();
                // -1 is the default handed to toIntOrDefault for the minutes text.
                int minutes = StringExKt.toIntOrDefault(mintueString, -1);
                // The dialog is not dismissed here; the listener receives it so it can close it.
                this.listener.onConfirm(this, prompt, content, minutes);
            }
        } else if (i == com.rensano.android.activity.R.id.cancel) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only updates the counter, e.g. 15 characters shows 15/200; nothing in this class trims
        // the input.
        int length = s.length();
        String countText = length + "/200";
        countView.setText(countText);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface Event {
        void onConfirm(Dialog dialog, String prompt, String content, int minutes);
    }
}
