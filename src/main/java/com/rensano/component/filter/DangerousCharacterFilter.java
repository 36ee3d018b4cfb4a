/*
 * Input filter that discards empty input and blocked characters, and passes any other text through
 * unchanged.
 */
package com.rensano.component.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class DangerousCharacterFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // This matches only when the whole typed text is a run inside this string, so "<" is
        // dropped but "a<" passes.
        if ("<>%;)(&+[]'".contains(source.toString())) {
            return "";
        }
        return source;
    }
}
