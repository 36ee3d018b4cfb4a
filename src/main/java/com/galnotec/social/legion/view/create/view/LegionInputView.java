/*
 * Edit text for a short name with a character cap. setMaxLength installs three filters: a length
 * filter one character above the cap, a filter that drops a typed line break, and a space filter.
 * The extra character lets afterTextChanged catch an overlong edit, show a toast with the cap and
 * trim the text back to maxLength. The optional content listener then receives the final text.
 */
package com.galnotec.social.legion.view.create.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.cq.lib.toast.ToastUtils;

public class LegionInputView extends AppCompatEditText {
    /**
     * Stays 0 until setMaxLength runs. At 0, afterTextChanged cuts every character and shows the
     * toast, so setMaxLength must be called first.
     */
    public int maxLength;

    public OnContentChangedListener contentChangedListener;
    public LegionInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addTextChangedListener(new TextChangedListenerImpl());
    }


    public void setMaxLength(int length, boolean disableStartSpace){
        this.maxLength = length;
        // With a cap of 10, the length filter allows 11 characters; typing the 11th triggers the
        // toast, and the text is trimmed back to 10.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength + 1), new EnterFilter(), new SpaceFilter(disableStartSpace)};
        setFilters(filters);
    }


    //获取输入内容
    public String getContent(){
        String text = getText().toString();
        if(TextUtils.isEmpty(text))
            text = "";

        return text;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener stops content callbacks once the view has left the window.
        setOnContentChangedListener(null);
    }

    public void setOnContentChangedListener(OnContentChangedListener listener){
        contentChangedListener = listener;
    }
    public class EnterFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // When the whole input equals a line break, it is replaced by the text it would
            // overwrite, so nothing changes; returning null accepts any other input unchanged.
            if(source.equals("\n"))
                return dest.subSequence(dstart, dend);
            else
                return null;
        }

    }

    public class SpaceFilter implements InputFilter {
        public boolean onlyStart;

        public SpaceFilter(boolean onlyStart){
            this.onlyStart = onlyStart;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // In this mode, only a single space typed at position 0 is blocked; spaces elsewhere
            // are kept.
            if(onlyStart){
                if(dstart == 0 && source.equals(" "))
                    return "";

                return null;
            }

            // Otherwise, every input that is exactly one space is replaced with nothing.
            if(source.equals(" "))
                return "";

            return null;
        }
    }

    public class TextChangedListenerImpl implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For example, with maxLength 10 and 11 characters, delete(10, 11) leaves 10. The
            // delete fires this method again, but the length then passes the check, so it does not
            // loop.
            if(editable.length() > maxLength){
                ToastUtils.showIgnoringTokenError(String.format("字数不能超过%s字", maxLength + ""));

                editable.delete(maxLength, editable.length());
            }

            if(contentChangedListener != null)
                contentChangedListener.onContentChanged(editable.toString());
        }
    }



    public interface OnContentChangedListener{
        void onContentChanged(String content);
    }
}
