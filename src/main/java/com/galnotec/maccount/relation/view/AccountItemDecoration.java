/*
 * Gives every RecyclerView item that uses this decoration a bottom offset, which leaves a thin gap
 * between list rows.
 */
package com.galnotec.maccount.relation.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AccountItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever the superclass set: left, top and right are zero, and the bottom is 2
        // pixels.
        outRect.set(0,0,0,2);
    }
}
