/*
 * Bottom-sheet form that collects a reason, and for type 1 a ban duration, then reports them
 * through Event.onConfirm and closes. The constructor inflates the layout and wires the views;
 * type 1 shows the duration row and type 2 hides it. Tapping the duration row opens a
 * BlackUserTimeDialog whose choice is stored in mSelectedDay and shown as the row's text.
 */
package com.galnotec.live.room.archives.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

/**
 * 个人档案，点击更多屏蔽用用户和屏蔽Ip
 */

@NBSInstrumented
public class ArchivesBlackUserOrIpDialog extends WboDialogParent implements View.OnClickListener {

    public Context mContext;
    public TextView mReasonTitleView;
    public EditText mContentInput;
    public View mLine;
    public View mConfirm;
    public View mCancel;
    public Event mEvent;
    public TextView mTimeTitleText;
    public TextView mTimeText;
    public TextView mTimeHintText;
    public String mTitle;
    public String mHintContent;
    public int mType;
    /**
     * -1 means no duration picked yet; the time dialog supplies 3, 7 or 0, and 0 is shown as a
     * permanent ban.
     */
    public int mSelectedDay = -1;

    public ArchivesBlackUserOrIpDialog(Context context, String title, String hintContent, int type) {
        super(context);
        mContext = context;
        mTitle = title;
        mHintContent = hintContent;
        mType = type;
        setContentView(R.layout.archives_black_tip);
        initView();
    }

    public static ArchivesBlackUserOrIpDialog create(Context context, String title, String hintContent, int type) {
        return new ArchivesBlackUserOrIpDialog(context, title, hintContent, type);
    }

    private void initView() {
        mReasonTitleView = (TextView) findViewById(R.id.reason_title);
        mReasonTitleView.setText(mTitle);
        mContentInput = (EditText) findViewById(R.id.content);
        mLine = findViewById(R.id.line1);
        mTimeTitleText = (TextView) findViewById(R.id.time_title);
        mTimeText = (TextView) findViewById(R.id.time);
        mTimeHintText = (TextView) findViewById(R.id.day);

        mConfirm = findViewById(R.id.confirm);
        mCancel = findViewById(R.id.cancel);

        // Any other type keeps the layout's default visibility for these rows.
        if (mType == 1) {
            mLine.setVisibility(View.VISIBLE);
            mTimeTitleText.setVisibility(View.VISIBLE);
            mTimeText.setVisibility(View.VISIBLE);
            mTimeHintText.setVisibility(View.VISIBLE);
        } else if (mType == 2) {
            mLine.setVisibility(View.GONE);
            mTimeTitleText.setVisibility(View.GONE);
            mTimeText.setVisibility(View.GONE);
            mTimeHintText.setVisibility(View.GONE);
        }

        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTimeText.setOnClickListener(this);
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams lp, Window window, boolean isFullscreen) {
        // Anchored to the bottom at full screen width with no dimming; the base class is always
        // told fullscreen is true, whatever was passed in.
        lp.gravity = Gravity.BOTTOM;
        lp.width = AppExtKt.getScreenWidth(getContext());
        lp.dimAmount = 0f;
        super.configAttrs(lp, window, true);
    }

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Each early return below calls onClickEventExit first, so every enter call is paired with
        // an exit.
        NBSActionInstrumentation.onClickEventEnter(v);
        int i = v.getId();
        if (i == com.rensano.android.activity.R.id.confirm) {
            // Without an Event set, confirm does nothing and the dialog stays open.
            if (mEvent != null) {
                if (mType == 1) {
                    String content = mContentInput.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showIgnoringTokenError("封号原因不能为空.");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Type 1 needs both a non-empty reason and a duration picked from the time
                    // dialog.
                    if (mSelectedDay == -1) {
                        ToastUtils.showIgnoringTokenError("请输入封号时长");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    mEvent.onConfirm(this, content, mSelectedDay);
                } else if (mType == 2) {
                    String content = mContentInput.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showIgnoringTokenError("封IP原因不能为空.");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Type 2 has no duration, so -1 is sent as the day value.
                    mEvent.onConfirm(this, content, -1);
                }
                // Reached for any type once mEvent is set; a type other than 1 or 2 closes without
                // calling onConfirm.
                dismiss();

            }
        } else if (i == com.rensano.android.activity.R.id.cancel) {
            dismiss();
        } else if (i == R.id.time) {
            // A new time dialog is built on each tap; mSelectedDay changes only when its save
            // button reports a value.
            BlackUserTimeDialog timeDialog = new BlackUserTimeDialog(getContext());
            timeDialog.setTimeListener(new BlackUserTimeDialog.TimeListener() {
                @Override
                public void onTimeSelected(int days) {
                    mSelectedDay = days;
                    // Example: choosing 7 stores 7 and the row reads 7天 >; choosing the last
                    // option stores 0 and shows the permanent-ban label.
                    if (days == 0) {
                        mTimeText.setText("永久封号");


                    } else {
                        mTimeText.setText(days + "天 >");
                    }
                }
            });
            timeDialog.show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * blackTip carries mSelectedDay for type 1 and -1 for type 2.
     */
    public interface Event {
        void onConfirm(Dialog dialog, String content, int blackTip);
    }
}
