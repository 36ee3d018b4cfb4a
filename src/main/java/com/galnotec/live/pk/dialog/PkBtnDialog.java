/*
 * Shows a single image button in a small, non-focusable, transparent window near the top of the
 * screen. The index sets its horizontal offset from center and, when it is 1, swaps the button
 * image. Taps tag the view with the index and forward it to the listener set through
 * setClickListener.
 */
package com.galnotec.live.pk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.logger.XLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorraro.base.RoomSizeConstants;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

@NBSInstrumented
public class PkBtnDialog extends WboDialogParent {

    /**
     * Set through setClickListener. When it is null, taps are still tracked but nothing else
     * happens.
     */
    public View.OnClickListener clickListener;
    public int index;

    public PkBtnDialog(@NonNull Context context, int index) {
        super(context);
        // Assigned before initView because configAttrs reads index to place the window.
        this.index = index;
        initView();
    }

    private void onViewClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Tagging the view with the index lets one shared listener tell which button was tapped.
        v.setTag(index);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initView() {
        setContentView(R.layout.dialog_single_btn);
        ImageView btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this::onViewClick);
        if (index == 1) {
            btnConfirm.setImageResource(R.drawable.pk_new_satisfied);
        }
        Window window = getWindow();
        configAttrs(window.getAttributes(), window, true);
    }

    public PkBtnDialog setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams params, Window window, boolean hasPadding) {
        // Plain assignment replaces any flags already in the params rather than adding to them.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 将窗口置于顶部水平居中
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        // Places the window below the room's top offset and panel height, plus 25dp of gap.
        params.y = RoomSizeConstants.getTopOffset(getContext()) + RoomSizeConstants.getMaxPanelHeight() + RoomSizeConstants.dp(getContext(), 25f);
        // The index scales a 66dp step: -1 puts the window 66dp left of center, 1 puts it 66dp
        // right of center.
        params.x = (AppExtKt.dipToPx(getContext(), 66f)) * index;
        XLog.logInfo("params.x : " + params.x);
        // 窗口外的触摸事件交给下层窗口处理
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
