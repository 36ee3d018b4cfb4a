/*
 * Binds a list layout's four required children, a RecyclerView, two TextViews and a plain View, to
 * a root view given by the caller. bind looks them up in a fixed order and stops at the first
 * missing one, throwing a NullPointerException with that ID's resource name. There is no inflate
 * helper, so the caller inflates the layout first.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class NobleListViewBinding implements ViewBinding {

    /**
     * The root view of this binding.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final RecyclerView nobleList;

    @NonNull
    public final TextView nobleOpen;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewBottom;

    public NobleListViewBinding(@NonNull View rootView, @NonNull RecyclerView nobleList,
                                @NonNull TextView nobleOpen, @NonNull TextView tvTitle,
                                @NonNull View viewBottom) {

        this.rootView = rootView;

        this.nobleList = nobleList;
        this.nobleOpen = nobleOpen;
        this.tvTitle = tvTitle;
        this.viewBottom = viewBottom;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NobleListViewBinding bind(@NonNull View rootView) {

        // Reassigned before each lookup so the error path reports the ID that failed, for example
        // view_bottom when the first three are present but it is not.
        int id;
        missingId:
        {
            id = R.id.noble_list;
            RecyclerView nobleList = ViewBindings.findChildViewById(rootView, id);
            if (nobleList == null) {
                break missingId;
            }

            id = R.id.noble_open;
            TextView nobleOpen = ViewBindings.findChildViewById(rootView, id);
            if (nobleOpen == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_bottom;
            // Kept as a plain View, so a widget of any type with this ID passes; the other three
            // lookups throw ClassCastException if the found view has another type.
            View viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }

            return new NobleListViewBinding(rootView, nobleList, nobleOpen, tvTitle, viewBottom);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
