/*
 * Shows OfficeHalfFragment inside a full-width, bottom-aligned dialog as tall as the room's
 * available height, without dimming. The static helpers find the dialog by the tag
 * OfficeHalfDialog: showDialog removes any existing one before showing a new one, and
 * refreshExisting forwards to the child's refreshAppearance. onViewCreated restores params from
 * the arguments when needed and places a new child fragment in fragment_office_half.
 */
package com.galnotec.live.official.view.half;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorraro.base.RoomSizeConstants;
import com.galnotec.live.dialog.FWboDialogParent;
import com.galnotec.live.official.view.half.bean.OfficeParams;
import com.rensano.android.activity.R;

import java.util.Objects;

@NBSInstrumented
public class OfficeHalfDialog extends FWboDialogParent {
    public OfficeParams params;
    public OfficeHalfFragment fragment;

    /**
     * Running the pending transactions applies the removal at once, so a dialog added right after
     * under the same tag is not found alongside the old one.
     */
    public static void dismissExisting(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag("OfficeHalfDialog");
        if (existing instanceof DialogFragment) {
            ((DialogFragment) existing).dismiss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Does nothing when no fragment has the tag or the one found is not an OfficeHalfDialog.
     */
    public static void refreshExisting(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag("OfficeHalfDialog");
        if (existing instanceof OfficeHalfDialog) {
            ((OfficeHalfDialog) existing).refreshFragment();
        }
    }


    /**
     * Any existing instance is removed first, so at most one dialog is shown at a time. Its params
     * are kept in a field and in the arguments, from which a recreated dialog reads them back.
     */
    public static void showDialog(FragmentActivity activity, OfficeParams params) {
        dismissExisting(activity);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        OfficeHalfDialog dialog = new OfficeHalfDialog();
        dialog.params = params;
        Bundle args = new Bundle();
        args.putSerializable("params", params);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "OfficeHalfDialog");
        // Adds the dialog at once, so a following refreshExisting or dismissExisting finds it by
        // tag.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void setWindowBackground(WindowManager.LayoutParams layoutParams, Window window,
            boolean hasWindowBackGround) {
        // Full width, bottom gravity, height from RoomSizeConstants and no dim; true is passed on
        // whatever the caller gave for hasWindowBackGround.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = RoomSizeConstants.getAvailableHeight(requireContext());
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0f;

        super.setWindowBackground(layoutParams, window, true);
    }

    /**
     * Before onViewCreated has run, fragment is null and nothing happens.
     */
    public void refreshFragment() {
        if (Objects.nonNull(fragment)) {
            fragment.refreshAppearance();
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing, such as one raised after the state is saved, are printed
        // instead of thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (Objects.nonNull(window)) {
            // The peek height is set only when the decor view holds a bottom sheet, and it equals
            // the available height, so the sheet opens as tall as the window.
            View bottomSheetView = window.getDecorView().findViewById(R.id.design_bottom_sheet);
            if (Objects.nonNull(bottomSheetView)) {
                BottomSheetBehavior.from(bottomSheetView)
                        .setPeekHeight(RoomSizeConstants.getAvailableHeight(requireContext()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.dialog_office_half, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params == null) {
            params = (OfficeParams) requireArguments().getSerializable("params");
        }

        // A new child is made each time the view is created; replace keeps one child in the
        // container, and commitAllowingStateLoss lets the commit run even after state is saved.
        fragment = OfficeHalfFragment.newInstance(params);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_office_half,
                        fragment).commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * The resume and start overrides only wrap the super call in monitoring session calls.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
