/*
 * Small dialog that shows a load-failure message for three seconds. showFailMessage builds it,
 * sets the text, shows it, and posts dismiss on the main scheduler 3000 ms later. configAttrs
 * sizes the window to 210 by 140 dp with no animation or dimming and makes it non-cancelable, so
 * it closes on the timer rather than by touch or back. show and dismiss catch and print
 * exceptions, so a delayed dismiss after the window is gone does not crash.
 */
package com.rensano.egg2.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import builder.gesture.android.com.egg2.view.R;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.dialog.WboDialogParent;

import java.util.concurrent.TimeUnit;

public class Egg2LoadFailDialog extends WboDialogParent {

    public TextView messageView;

    public Egg2LoadFailDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * A null context returns at once; any failure while building or showing the dialog is
     * swallowed.
     */
    public static void showFailMessage(Context context, String msg) {
        if (context == null) {
            return;
        }

        try {
            Egg2LoadFailDialog dialog = new Egg2LoadFailDialog(context);
            dialog.setMessage(msg);
            dialog.show();

            XScheduler.getMainScheduler()
                    .postDelayed(dialog::dismiss, 3000L, TimeUnit.MILLISECONDS);

        } catch (Exception ignored) {

        }
    }

    private void initView() {
        setContentView(R.layout.eggame2_dialog_clickfail);
        messageView = findViewById(R.id.text_content);
    }

    public void setMessage(CharSequence message) {
        // Null or empty text leaves the view's current text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams params, Window window, boolean fullScreenView) {
        params.width = AppExtKt.dipToPx(getContext(), 210.0F);
        params.height = AppExtKt.dipToPx(getContext(), 140.0F);
        params.windowAnimations = 0;
        params.dimAmount = 0f;

        // Passes true for fullScreenView whatever value was given.
        super.configAttrs(params, window, true);

        // Neither a touch outside nor the back key closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();

        } catch (Exception ignored) {
            ignored.printStackTrace();

        }
    }

    @Override
    public void show() {
        try {
            super.show();

        } catch (Exception ignored) {
            ignored.printStackTrace();

        }
    }
}
