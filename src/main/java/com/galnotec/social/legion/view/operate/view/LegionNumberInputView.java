/*
 * An EditText for whole numbers that accepts at most ten digit characters, drops a "0" typed at
 * the very start, and returns its content as a long. Filters, input type and key listener are all
 * set once from the constructor, so any later call to setFilters or setKeyListener replaces them.
 */
package com.galnotec.social.legion.view.operate.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LegionNumberInputView extends AppCompatEditText {

    // Rejects a leading zero
    public class NumberFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            // Only an insertion that is exactly "0" at offset 0 is dropped. Returning "" discards
            // it, and returning null keeps the input unchanged, so pasted text such as "05" still
            // goes in.
            if (dstart == 0 && source.equals("0")) {
                return "";
            }
            return null;
        }
    }

    public LegionNumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilters(context);
    }

    private void initFilters(Context context) {
        // LengthFilter(10) caps the text at ten characters, so the largest value is 9999999999,
        // which still fits in a long.
        InputFilter[] defaultFilters = new InputFilter[]{
                new InputFilter.LengthFilter(10),
                new NumberFilter(),
        };
        setFilters(defaultFilters);
        setInputType(80);
        // Typed characters are limited to the ten digits.
        setKeyListener(DigitsKeyListener.getInstance("1234567890"));
    }

    public long getNumber(){
        String text = getText().toString();
        if (TextUtils.isEmpty(text)) {
            // -1 stands for an empty field, so callers must check for it before using the value.
            return -1;
        }
        return Long.parseLong(text);
    }
}
