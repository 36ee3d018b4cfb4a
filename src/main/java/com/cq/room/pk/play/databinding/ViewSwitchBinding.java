/*
 * Binds view_switch to its ConstraintLayout root and a single ImageFilterView child. inflate
 * inflates the layout unattached, adds it to the parent when asked, and passes the root to bind.
 * bind throws NullPointerException naming img_tab if that child is absent.
 */
package com.cq.room.pk.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.room.pk.play.R;

public final class ViewSwitchBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;


    @NonNull
    public final ImageFilterView imgTab;

    public ViewSwitchBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageFilterView imgTab) {
        this.rootView = rootView;
        this.imgTab = imgTab;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, since addView is called on it.
        View root = inflater.inflate(R.layout.view_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSwitchBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block leaves id set to img_tab, the only id checked, for the error
        // message.
        missingId:
        {
            id = R.id.img_tab;
            ImageFilterView imgTab = ViewBindings.findChildViewById(rootView, id);
            if (imgTab == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout.
            return new ViewSwitchBinding((ConstraintLayout) rootView, imgTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
