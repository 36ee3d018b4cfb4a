/*
 * Edit text that moves the caret to the end of its text whenever a bare caret is placed.
 */
package com.galnotec.live.search.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LastInputEditText extends AppCompatEditText {
    public LastInputEditText(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        //以便点击时都在最后或之后
        if (selStart == selEnd) {
            try {
                setSelection(getText().length());
            } catch (Exception e) {
            }
        }
    }

}
