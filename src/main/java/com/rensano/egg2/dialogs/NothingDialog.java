/*
 * Framed dialog with a fixed title and layout. Its again button dismisses the dialog and then
 * passes the click to an optional listener.
 */
package com.rensano.egg2.dialogs;

import android.content.Context;
import android.view.View;

import builder.gesture.android.com.egg2.view.R;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.egg2.game.model.DrawableRes;

@NBSInstrumented
public class NothingDialog extends BlueDesignDialog {
    public final View.OnClickListener clickListener;

    public NothingDialog(Context context, View.OnClickListener clickListener) {
        super(context);
        setTitleImage(DrawableRes.dialogTitleNothingBgDrawable());
        setContentView(R.layout.eggame2_dialog_nothing);
        // clickListener is set before bindClicks and read only when the button is clicked, so a
        // null listener just skips forwarding the click.
        this.clickListener = clickListener;
        this.bindClicks();
    }

    private void bindClicks() {
        NothingDialog dialog = this;
        SafeClickExtKt.setSafeClickListener(findViewById(R.id.iv_again), v -> dialog.onAgainClick(v));
    }

    public final void onAgainClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Dismissal comes before the listener runs, so the listener sees the dialog already
        // closing.
        dismiss();
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
