/*
 * Configures the popup as focusable with a fixed 115dp width, then inflates its menu and wires
 * both entries to onClick. showAtView places it above an anchor view, centred on the anchor and
 * shifted 20dp to the left. The camera_setting_tolf entry is routed to onCloseClick.
 */
package com.galnotec.live.room.view.camerasettingmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.android.activity.R;

/**
 * Small menu popup with mic-setting and camera-switch entries. Clicks are forwarded to actionListener.
 */
@NBSInstrumented
public class CameraSettinPopupWindow extends PopupWindow implements ICameraSettingView, View.OnClickListener {

    public IStreamerSettingActionListener actionListener;

    public CameraSettinPopupWindow(Context context) {
        super(context);
        initPopup(context);
        // With a null root, the layout_ attributes on the menu's root element are ignored, so size
        // comes from initPopup.
        View view = LayoutInflater.from(context).inflate(R.layout.camera_setting_menu, null);
        setContentView(view);
        view.findViewById(R.id.micSetting).setOnClickListener(this);
        view.findViewById(R.id.camera_setting_tolf).setOnClickListener(this);
    }

    public final void initPopup(Context context) {
        setWidth(AppExtKt.dipToPx(context, 115.0f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    public void setActionListener(IStreamerSettingActionListener l) {
        this.actionListener = l;
    }

    public void showAtView(View view) {

        int[] locaton = new int[2];
        view.getLocationOnScreen(locaton);

        View parent = view.getRootView();

        // Distance from the root view's bottom to the anchor's top, so with BOTTOM gravity the
        // popup's bottom edge meets the anchor. Root height 1920 with the anchor top at 1700 gives
        // y = 220.
        int y = parent.getHeight() - locaton[1];
        // Centres the popup on the anchor and then shifts it 20dp left. At 3x density: anchor left
        // 900, width 100, popup 345px, so 950 - 172 - 60 = 718.
        int x = (locaton[0] + (view.getWidth() / 2)) - this.getWidth() / 2 - AppExtKt.dipToPx(view.getContext(), 20);

        this.showAtLocation(parent, Gravity.START | Gravity.BOTTOM, x, y);
    }

    @Override
    public void onClick(View v) {
        // The two instrumentation Enter and Exit calls bracket the dispatch, so any new branch
        // belongs between them.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        int viewId = v.getId();
        if (viewId == R.id.camera_setting_tolf) {
            // With no listener set, the click is consumed and nothing else happens.
            if (actionListener != null) {
                actionListener.onCloseClick();
            }
        } else if (viewId == R.id.micSetting) {
            if (actionListener != null) {
                actionListener.onMicSettingClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
