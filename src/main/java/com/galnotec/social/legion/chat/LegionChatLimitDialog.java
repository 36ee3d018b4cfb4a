/*
 * Bottom-anchored dialog with a back button and an open button; the open button starts the VIP
 * screen with the source legionChat. showDialog builds and shows the dialog and swallows any
 * exception thrown while doing so. The constructor inflates the layout and wires both buttons.
 * configAttrs removes the background dimming, pins the window to the bottom and stretches it to
 * the screen width. Either button dismisses the dialog.
 */
package com.galnotec.social.legion.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.market.vip2.view.VipActivityV2;
import com.rensano.android.activity.R;

@NBSInstrumented
public class LegionChatLimitDialog extends WboDialogParent implements View.OnClickListener {

    public Context context;
    public long roomId;
    public LegionChatLimitDialog(Context context, long roomId) {
        super(context);
        this.context = context;
        this.roomId = roomId;
        // initView runs in the constructor, so the dialog already has content when showDialog
        // calls show.
        initView();
    }

    public static void showDialog(Context context, long roomId) {
        try {
            LegionChatLimitDialog dialog = new LegionChatLimitDialog(context, roomId);
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void initView() {
        setContentView(R.layout.legion_chat_limit_dialog);

        findViewById(R.id.mBackBtn).setOnClickListener(this);
        findViewById(R.id.mOpenBtn).setOnClickListener(this);
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean hasStatusBar) {
        // Always passes true, whatever hasStatusBar the caller supplies.
        super.configAttrs(attrs, window, true);
        attrs.dimAmount = 0f;
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = AppExtKt.getScreenWidth(getContext());
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.mOpenBtn :
                /*去开通vip*/
                VipActivityV2.start(context, "legionChat");
                break;
            default:
                break;
        }

        // This dismiss runs for every click, including the back button, which reaches it through
        // the default branch.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
