package com.galnotec.live.user.editinfo.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galnotec.live.user.editinfo.view.IUserDialogView;
import com.rensano.android.activity.R;

/**
 * Bottom sheet to pick the gender; the 男/女 buttons (R.id.man, R.id.woman) go to the listener
 * given by setClickListener, cancel closes the sheet.
 */
public class ChangeUserSexDialog extends Dialog implements IUserDialogView {

    public ChangeUserSexDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_changeuser_sex);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.sex_cancel).setOnClickListener(v -> dismiss());
    }

    public static ChangeUserSexDialog create(Activity activity) {
        return new ChangeUserSexDialog(activity);
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        findViewById(R.id.man).setOnClickListener(listener);
        findViewById(R.id.woman).setOnClickListener(listener);
    }
}
