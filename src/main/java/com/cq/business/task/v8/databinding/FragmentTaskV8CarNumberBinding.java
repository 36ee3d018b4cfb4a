/*
 * Implements ViewBinding with no fields or lookup methods; getRoot returns null rather than any
 * view.
 */
package com.cq.business.task.v8.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTaskV8CarNumberBinding implements ViewBinding {
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
