/*
 * Dialog with two buttons: one only dismisses it, and the other dismisses it and opens the VIP
 * activity with a fixed source tag. showSafely builds and shows the dialog in one call, and
 * configAttrs always asks the parent for matchParent window attributes.
 */
package com.galnotec.room.fossamic.usermiclist;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.market.vip2.view.VipActivityV2;
import com.rensano.android.activity.R;

public class ApplyMicConditionDialog extends WboDialogParent {

    public ApplyMicConditionDialog(Context context) {
        super(context);
        initView();
    }


    /**
     * Any exception from building or showing the dialog is caught and dropped, so the caller gets
     * no sign when it does not appear.
     */
    public static void showSafely(Context context) {
        try {
            ApplyMicConditionDialog dialog = new ApplyMicConditionDialog(context);
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void initView() {
        setContentView(R.layout.fossamic_apply_condition_dialog);
        TextView open = findViewById(R.id.dialog_open_noble);
        TextView close = findViewById(R.id.dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then starts the VIP activity from the dialog's context.
                dismiss();
                VipActivityV2.start(getContext(), "servingWheat");
            }
        });
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean matchParent) {
        super.configAttrs(attrs, window, true);
    }
}
