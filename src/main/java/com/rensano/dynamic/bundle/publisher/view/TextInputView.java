/*
 * A fixed-height mention-aware editor with its own styling. It caps text at 1500 characters, both
 * with a LengthFilter and by truncating in afterTextChanged. Each text change is forwarded to one
 * optional listener. getContent treats whitespace-only text as empty.
 */
package com.rensano.dynamic.bundle.publisher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.cq.lib.toast.ToastUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.rensano.dynamic.bundle.publisher.view.aiteView.AiteEditText;

@SuppressLint("AppCompatCustomView")
public class TextInputView extends AiteEditText {

    /**
     * The dp sizes are converted to pixels once, when each instance is created.
     */
    private final int Height = DensityUtil.dp2px(105);//控件高度

    private final int HPadding = DensityUtil.dp2px(20);//水平间距

    private final int VPadding = DensityUtil.dp2px(15);//上下间距


    private OnContentChangedListener mOnContentChangedListener;

    public TextInputView(Context context) {
        this(context, null);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setHintTextColor(0xffa0a1aa);
        setTextColor(0xff000000);
        setHint("快来说说你的故事吧");
        getPaint().setFakeBoldText(true);
        setGravity(Gravity.LEFT | Gravity.TOP);

        setPadding(HPadding, VPadding, HPadding, VPadding);

        setBackgroundColor(Color.TRANSPARENT);

        // While this filter array stays in place, typing or pasting past 1500 characters is cut
        // off at input time.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(1500)});

        addTextChangedListener(new TextChangedListenerImpl());


    }

    public String getContent() {
        String content = getText().toString();
        // Whitespace-only text becomes ""; any other text is returned untrimmed.
        if (TextUtils.isEmpty(content.trim())) {
            return "";
        }
        return content;
    }

    public void setOnContentChangedListener(OnContentChangedListener onContentChangedListener) {
        mOnContentChangedListener = onContentChangedListener;
    }


    public interface OnContentChangedListener {
        void onContentChanged(CharSequence s);
    }

    public class TextChangedListenerImpl implements TextWatcher {

        private TextChangedListenerImpl() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A toast appears once the text reaches 1500 characters, even when nothing is cut. If
            // the text is at 1620, characters 1500..1620 are deleted, leaving 1500.
            if (s.length() >= 1500) {
                ToastUtils.showIgnoringTokenError(String.format("字数不能超过%s字", 1500 + ""));
                s.delete(1500, s.length());
            }
            // The listener always receives the text after any truncation.
            if (mOnContentChangedListener != null) {
                mOnContentChangedListener.onContentChanged(s);
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 105 dp whatever the parent requests; the width spec is
        // passed through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
