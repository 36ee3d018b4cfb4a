/*
 * Binds a layout whose root is itself a RecyclerView, so getRoot() and the recyclerView field
 * return the same object. There is no inflate method, so the caller inflates the layout.
 */
package com.cq.business.car2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class Car2QyFragmentBinding implements ViewBinding {

    @NonNull
    public final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public Car2QyFragmentBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static Car2QyFragmentBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There is no id lookup: the root is cast and reused as the list, and a root of any other
        // type fails here with ClassCastException.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new Car2QyFragmentBinding((RecyclerView) rootView, recyclerView);
    }
}
