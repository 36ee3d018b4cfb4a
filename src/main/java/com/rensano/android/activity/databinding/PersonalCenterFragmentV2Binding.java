/*
 * Binds the personal center screen, whose ConstraintLayout root holds four required children: a
 * button list, a card view, a property view and a status bar. bind finds them by the mBtnList,
 * mCardInfo, mProperty and mStatusBar IDs in that order, throws a NullPointerException naming the
 * first one missing, and only then casts the root. There is no inflate helper.
 */
package com.rensano.android.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.res.lib.widget.StatusBarView;
import com.galnotec.live.user.center.v2.BtnListView;
import com.galnotec.live.user.center.v2.PersonalCarView;
import com.galnotec.live.user.center.v2.PersonalPropertyView;
import com.rensano.android.activity.R;

public final class PersonalCenterFragmentV2Binding implements ViewBinding {

    /**
     * The root view of this binding.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BtnListView btnList;

    @NonNull
    public final PersonalCarView cardInfo;

    @NonNull
    public final PersonalPropertyView property;

    @NonNull
    public final StatusBarView statusBar;

    public PersonalCenterFragmentV2Binding(@NonNull ConstraintLayout rootView,
                                           @NonNull BtnListView btnList,
                                           @NonNull PersonalCarView cardInfo,
                                           @NonNull PersonalPropertyView property,
                                           @NonNull StatusBarView statusBar) {

        this.rootView = rootView;

        this.btnList = btnList;
        this.cardInfo = cardInfo;
        this.property = property;
        this.statusBar = statusBar;
    }

    /**
     * Narrows the return type to ConstraintLayout, which Java allows as a covariant override of
     * ViewBinding.getRoot.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalCenterFragmentV2Binding bind(@NonNull View rootView) {

        // Set before each lookup, so the error path names the failing ID; with mCardInfo and
        // mStatusBar both absent, only mCardInfo is reported.
        int id;
        missingId:
        {
            id = R.id.mBtnList;
            BtnListView btnList = ViewBindings.findChildViewById(rootView, id);
            if (btnList == null) {
                break missingId;
            }

            id = R.id.mCardInfo;
            PersonalCarView cardInfo = ViewBindings.findChildViewById(rootView, id);
            if (cardInfo == null) {
                break missingId;
            }

            id = R.id.mProperty;
            PersonalPropertyView property = ViewBindings.findChildViewById(rootView, id);
            if (property == null) {
                break missingId;
            }

            id = R.id.mStatusBar;
            StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a root that is not a
            // ConstraintLayout throws ClassCastException, while a missing child throws the named
            // NullPointerException first.
            return new PersonalCenterFragmentV2Binding((ConstraintLayout) rootView, btnList,
                    cardInfo, property, statusBar);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
