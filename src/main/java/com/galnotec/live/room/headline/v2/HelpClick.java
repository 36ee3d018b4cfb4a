/*
 * Toggles a help popup under a clicked view whose tag is a RoomTop, showing that headline's help
 * text. onHelpClick either dismisses the popup held in the popup field or builds a new one with
 * createPopup and shows it. dismissPopup lets the owner close it from outside. The click body is
 * wrapped between the instrumentation enter and exit calls.
 */
package com.galnotec.live.room.headline.v2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.room.headline.v2.bean.RoomTop;
import com.rensano.android.activity.R;

@NBSInstrumented
public class HelpClick {
    public PopupWindow popup;

    public final PopupWindow createPopup(Context context, String text) {
        // Null or empty text gives no popup, so onHelpClick shows nothing, for example for
        // headline types without help text.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.top_question, null);
        TextView tips = v.findViewById(R.id.top_tips);
        tips.setText(text);
        PopupWindow popup = new PopupWindow(v,
                AppExtKt.dipToPx(context, 280f),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false);
        // A transparent background combined with outside touch lets a tap outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        return popup;
    }

    public void onHelpClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        Object tag = v.getTag();
        if (tag instanceof RoomTop) {
            // A click while the popup is showing only closes it; the next click builds a fresh
            // popup.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            } else {
                popup = createPopup(v.getContext(), ((RoomTop) tag).getHelpText());
                if (popup != null) {
                    // Shown below the anchor, shifted 180 px right and 10 px down.
                    popup.showAsDropDown(v, 180, 10);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

}
