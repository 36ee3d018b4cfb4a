/*
 * Binds a head layout whose ConstraintLayout root contains three RoomNobleSeatView children:
 * center, left and right. bind resolves them in that order, throws a NullPointerException naming
 * the first ID it cannot find, and then casts the root. inflate builds the layout detached,
 * optionally adds it to the parent, and binds the inflated root.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotec.live.room.noble.noblelist.view.RoomNobleSeatView;
import com.rensano.android.activity.R;

public final class NobleListHeadViewBinding implements ViewBinding {

    /**
     * The root view of this binding.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RoomNobleSeatView headCenter;

    @NonNull
    public final RoomNobleSeatView headLeft;

    @NonNull
    public final RoomNobleSeatView headRight;

    public NobleListHeadViewBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull RoomNobleSeatView headCenter,
                                    @NonNull RoomNobleSeatView headLeft,
                                    @NonNull RoomNobleSeatView headRight) {

        this.rootView = rootView;

        this.headCenter = headCenter;
        this.headLeft = headLeft;
        this.headRight = headRight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NobleListHeadViewBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // The search order decides which ID is reported: if head_left and head_right are both
            // missing, only head_left is named.
            id = R.id.head_center;
            RoomNobleSeatView headCenter = ViewBindings.findChildViewById(rootView, id);
            if (headCenter == null) {
                break missingId;
            }

            id = R.id.head_left;
            RoomNobleSeatView headLeft = ViewBindings.findChildViewById(rootView, id);
            if (headLeft == null) {
                break missingId;
            }

            id = R.id.head_right;
            RoomNobleSeatView headRight = ViewBindings.findChildViewById(rootView, id);
            if (headRight == null) {
                break missingId;
            }

            // The cast runs only after all three children are found, so a root that is not a
            // ConstraintLayout fails with ClassCastException rather than the missing-view error.
            return new NobleListHeadViewBinding((ConstraintLayout) rootView, headCenter, headLeft,
                    headRight);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public static NobleListHeadViewBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {

        // Inflating with attach false still lets a non-null parent supply layout parameters; with
        // attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.noble_list_head_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
