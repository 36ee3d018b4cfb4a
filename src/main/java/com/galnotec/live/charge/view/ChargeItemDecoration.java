/*
 * Adds horizontal gaps to items in a three-column RecyclerView grid when the screen is wider than
 * 342 dp. The spare width is split so the outer edges and the gaps between columns match. On
 * narrower screens the offsets stay as the superclass set them, and onDraw only delegates.
 */
package com.galnotec.live.charge.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.lib.appcompat.AppExtKt;

public class ChargeItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int screenWidth = AppExtKt.getScreenWidth(view.getContext());
        if (screenWidth > AppExtKt.dipToPx(view.getContext(),342)){
            // spread the spare width over a three-column grid
            int gapUnit = (screenWidth - AppExtKt.dipToPx(view.getContext(),342))/8;
            // The column is the layout position modulo 3, so position 4 falls in column 1.
            int column = parent.getChildLayoutPosition(view) % 3;
            // Worked example: a 1080 px screen with 342 dp equal to 1026 px leaves 54 px spare,
            // and 54/8 gives a unit of 6 px. Column 0 gets left 12 and right 6, column 1 gets 6
            // and 6, and column 2 gets 6 and 12. That uses 48 px, making each gap between columns
            // 12 px, the same as the edges. The 6 px lost to integer division stays unused.
            if (column == 0){
                outRect.right = gapUnit;
                outRect.left = gapUnit * 2;
                outRect.top = 0;
                outRect.bottom = 0;
            }else if (column == 1){
                outRect.right = gapUnit;
                outRect.left = gapUnit;
                outRect.top = 0;
                outRect.bottom = 0;
            }else if (column == 2){
                outRect.right = gapUnit * 2;
                outRect.left = gapUnit;
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
