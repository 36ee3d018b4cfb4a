/*
 * Small fixed-width dialog offering three ban lengths as radio buttons and reporting the chosen
 * number of days on save. The group's change listener maps the checked button to 3, 7 or 0 in
 * selectedDays, and the save button passes that value to TimeListener.onTimeSelected before
 * dismissing.
 */
package com.galnotec.live.room.archives.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

public class BlackUserTimeDialog extends WboDialogParent {

    public TextView titleView;
    public RadioButton[] dayButtons;
    public RadioGroup dayGroup;
    public View saveButton;

    /**
     * Days for the checked option; 0 stands for the last option, which ArchivesBlackUserOrIpDialog
     * shows as a permanent ban.
     */
    public int selectedDays;
    public TimeListener listener;

    public BlackUserTimeDialog(Context context) {
        super(context);
        initView();
        bindListeners();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_black_user_layout, null);
        setContentView(view);
        dayGroup = view.findViewById(R.id.black_user_container);
        titleView = view.findViewById(R.id.title);

        dayButtons = new RadioButton[3];
        dayButtons[0] = view.findViewById(R.id.day_3);
        dayButtons[1] = view.findViewById(R.id.day_7);
        dayButtons[2] = view.findViewById(R.id.day_over);

        saveButton = view.findViewById(R.id.save_btn);
        titleView.setText("棉花糖提示");
    }

    public void setTimeListener(TimeListener timeListener) {
        listener = timeListener;
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams lp, Window window, boolean isFullscreen) {
        lp.width = AppExtKt.dipToPx(getContext(), 275);
        //设置了固定宽度，再次修改高度为自适应
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The fullscreen flag is always passed as true to the base class.
        super.configAttrs(lp, window, true);
    }

    /**
     * 监听事件
     */
    public final void bindListeners() {
        dayGroup.setOnCheckedChangeListener(this::onDayChecked);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view);
                // Saving with no listener still dismisses the dialog.
                if (listener != null) {
                    listener.onTimeSelected(selectedDays);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Checked after the group listener is attached, so onDayChecked runs and sets selectedDays
        // to 3; in the other order selectedDays would keep its default 0, the permanent option.
        dayButtons[0].setChecked(true);
    }

    public final void onDayChecked(RadioGroup group, int checkedId) {
        Tracker.onCheckedChanged(group, checkedId);
        if (checkedId == R.id.day_3) {
            selectedDays = 3;
        } else if (checkedId == R.id.day_7) {
            selectedDays = 7;
        } else if (checkedId == R.id.day_over) {
            selectedDays = 0;
        }
    }

    public interface TimeListener {
        void onTimeSelected(int days);
    }
}
