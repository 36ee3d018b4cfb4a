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
 * Bottom sheet for a new avatar: from the gallery, from the camera, or cancel.
 */
public class ChangeHeadImageDialog extends Dialog implements IUserDialogView, View.OnClickListener {

    public interface SelectIamgeClickListener {
        void onLocalSelected(ChangeHeadImageDialog dialog);

        void onCameraSelected(ChangeHeadImageDialog dialog);
    }

    /** Told when the sheet is cancelled (back key or a tap outside). */
    public interface ChangeHeadImageDialogCancleCallback {
        void onCancel();
    }

    public SelectIamgeClickListener selectListener;
    public View.OnClickListener clickListener;

    public ChangeHeadImageDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_user_headimage);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.head_local).setOnClickListener(this);
        findViewById(R.id.head_camera).setOnClickListener(this);
        findViewById(R.id.head_cancel).setOnClickListener(this);
    }

    public static ChangeHeadImageDialog create(Activity activity, SelectIamgeClickListener listener) {
        ChangeHeadImageDialog dialog = new ChangeHeadImageDialog(activity);
        dialog.selectListener = listener;
        return dialog;
    }

    public void setCancelCallback(ChangeHeadImageDialogCancleCallback callback) {
        setOnCancelListener(callback == null ? null : d -> callback.onCancel());
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        if (v.getId() == R.id.head_local) {
            if (selectListener != null) selectListener.onLocalSelected(this);
        } else if (v.getId() == R.id.head_camera) {
            if (selectListener != null) selectListener.onCameraSelected(this);
        } else {
            dismiss();
        }
    }
}
