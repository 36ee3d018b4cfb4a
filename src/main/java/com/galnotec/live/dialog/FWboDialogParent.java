/*
 * A DialogFragment base whose dialog is a WboDialogParent with the common window animation and an
 * optional transparent background. It adds a dismiss callback and a hook that can block the back
 * key, and forwards several fragment lifecycle changes to a tracking helper. dismiss() is routed
 * to dismissAllowingStateLoss so closing after state is saved does not throw.
 */
package com.galnotec.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;

public class FWboDialogParent extends DialogFragment {

    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Sets a transparent background only when hasBackground is true. The dialog's constructor
     * passes false, so the default background stays unless a subclass overrides this.
     */
    public void setWindowBackground(
        WindowManager.LayoutParams params, Window window, boolean hasBackground
    ) {
        if (hasBackground) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public WboDialogParent getDialog() {
        return (WboDialogParent) super.getDialog();
    }

    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Both dismiss paths end in dismissAllowingStateLoss, so closing after onSaveInstanceState
        // does not raise the state-loss exception.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Final, so subclasses cannot swap the dialog type. The anonymous configAttrs runs inside
        // the WboDialogParent constructor and replaces the parent's body, so the background is
        // decided by setWindowBackground instead.
        return new WboDialogParent(requireContext()){
            @Override
            public void configAttrs(
                WindowManager.LayoutParams params, Window window, boolean hasBackgroundDrawable
            ) {
                window.setWindowAnimations(R.style.dialog_commen_anim);
                setWindowBackground(params, window, hasBackgroundDrawable);
            }

            @Override
            public void onBackPressed() {
                // Checked on each back press; when isBackPressBlocked returns true, the press is
                // swallowed and the dialog stays open.
                if (!isBackPressBlocked()) {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first, so the fragment's own dismissal handling is finished before the
        // external listener is called.
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Returns false by default; subclasses return true to keep the dialog open on back.
     */
    public boolean isBackPressBlocked() {
        return false;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public FWboDialogParent() {
    }

    public FWboDialogParent(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override below calls super first and then reports the same change to
        // FragmentTrackHelper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
