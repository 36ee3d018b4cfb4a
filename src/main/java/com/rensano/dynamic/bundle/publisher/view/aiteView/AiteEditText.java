package com.rensano.dynamic.bundle.publisher.view.aiteView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * Text field for @-mentions and topics: IntegratedSpan ranges act as single units. The selection
 * is kept out of them by a SpanChangedWatcher on every editable, and backspace and the cursor
 * keys go through a KeyEventProxy first, also when the soft keyboard deletes by text.
 */
@SuppressLint("AppCompatCustomView")
public class AiteEditText extends EditText {

    private KeyEventProxy keyEventProxy = new DefaultKeyEventProxy();

    public AiteEditText(Context context) {
        this(context, null);
    }

    public AiteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                SpannableStringBuilder builder = new SpannableStringBuilder(source);
                builder.setSpan(new SpanChangedWatcher(), 0, builder.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spanned.SPAN_PRIORITY_SHIFT));
                return builder;
            }
        });
        // Re-applies the current text so it is made by the factory above.
        setText(getText());
    }

    public void setKeyEventProxy(KeyEventProxy keyEventProxy) {
        this.keyEventProxy = keyEventProxy;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        if (target == null) {
            return null;
        }
        return new InputConnectionWrapper(target, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (keyEventProxy != null && keyEventProxy.onKeyEvent(event, getText())) {
                    return true;
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // A one-character backspace from the soft keyboard becomes a DEL key, so a span
                // right before the cursor is removed whole.
                if (beforeLength == 1 && afterLength == 0) {
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyEventProxy != null && keyEventProxy.onKeyEvent(event, getText())) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
