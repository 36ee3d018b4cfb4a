/*
 * Puts a bottom chat input bar, with an edit text, an image button and a send button, into the
 * activity's content FrameLayout. The bar rests below the screen bottom (shifted down by its own
 * height). A global layout listener on the content view estimates the keyboard height and lifts
 * the bar by that amount while the keyboard shows. When the keyboard hides, the bar drops back out
 * of view and the field loses focus. The send button, and the IME send action once setupEditText
 * is called, both pass the edit text to the OnSendClickListener.
 */
package com.cq.im.app.chat.view;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.tracker.Tracker;
import com.cq.im.app.R;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.appcompat.ext.keyboard.KeyboardExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.component.filter.DangerousCharacterFilter;

/**
 * 聊天输入框布局
 */
@NBSInstrumented
@SuppressLint("ViewConstructor")
public class IMInputLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The instance is stored as an activity extra under "mIMInputLayout", so repeated calls return
     * the same bar. Calling create directly builds and attaches a new one each time.
     */
    public static IMInputLayout getOrCreate(FragmentActivity activity) {
        return (IMInputLayout) ViewExtraExtKt.getOrPutExtra(activity, "mIMInputLayout", () -> create(activity));
    }

    public static IMInputLayout get(FragmentActivity activity) {
        return (IMInputLayout) ViewExtraExtKt.getExtra(activity, "mIMInputLayout");
    }

    public static IMInputLayout create(FragmentActivity activity) {
        return new IMInputLayout(activity);
    }

    public final FrameLayout contentView;
    /**
     * Height of the bar, and also how far it is shifted down to hide it.
     */
    public final int inputBarHeight = AppExtKt.dipToPx(getContext(), 50);
    public EditText inputEditText;
    public ImageView imageButton; // 图片按钮
    public int keyboardHeight;
    public final Rect visibleFrame = new Rect();


    /**
     * The constructor already adds the view to the content view, so each instance constructed is
     * one more bar on screen.
     */
    public IMInputLayout(FragmentActivity activity) {
        super(activity);
        contentView = activity.findViewById(android.R.id.content);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.im_input_layout, this);
        imageButton = findViewById(R.id.mIILImgIv);
        inputEditText = findViewById(R.id.mIILInputEt);
        // Input passes the dangerous-character filter first and is then capped at 400 characters.
        inputEditText.setFilters(new InputFilter[]{new DangerousCharacterFilter(), new InputFilter.LengthFilter(400)});
        TextView sendButton = findViewById(R.id.mIILSendTv);
        sendButton.setOnClickListener(this::onSendClick);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputBarHeight);
        flp.gravity = Gravity.BOTTOM;
        contentView.addView(this, flp);
        setTranslationY(inputBarHeight);
    }

    /**
     * The tracking calls wrap the listener call, so the click is recorded even when no listener is
     * set.
     */
    public final void onSendClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (sendClickListener != null) {
            sendClickListener.onSend(inputEditText);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returning true consumes only the send action. Other actions return false and keep their
     * default handling.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (sendClickListener != null) {
                sendClickListener.onSend(inputEditText);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when no keyboard is shown. It returns 1 for a touch above the bar, after hiding
     * the keyboard, and 2 otherwise. Example: content 2000 px, keyboard 700 px and bar 150 px put
     * the boundary at 1150, so rawY 1000 gives 1.
     */
    public int handleTouchEvent(MotionEvent ev) {
        if (keyboardHeight == 0) { // IME 不显示
            return 0;
        } else if (ev.getRawY() < contentView.getHeight() - keyboardHeight - inputBarHeight) {
            KeyboardExtKt.hideKeyboard(inputEditText);
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Must be called for the keyboard's send key to reach the listener; initViews does not set
     * this.
     */
    public void setupEditText() {
        inputEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputEditText.setOnEditorActionListener(this::onEditorAction);
    }

    public void hideKeyboard() {
        KeyboardExtKt.hideKeyboard(inputEditText);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered on the content view's tree observer and removed on detach, so
        // changes in the content's layout drive the bar.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        getWindowVisibleDisplayFrame(visibleFrame);
        // 可见区域底部低于contentView高度的3/4时认为输入法弹起了
        int visibleThreshold = contentView.getHeight() / 4 * 3;
        int measuredKeyboardHeight = 0;
        if (visibleFrame.bottom < visibleThreshold) {
            // contentView高度和可见区域高度差不多就是输入法高度
            measuredKeyboardHeight = contentView.getHeight() - visibleFrame.bottom;
        }
        // An unchanged height means no translation update is needed.
        if (measuredKeyboardHeight == keyboardHeight) {
            return;
        }
        keyboardHeight = measuredKeyboardHeight;
        if (keyboardHeight > 0) {
            // With bottom gravity, a negative shift puts the bar's bottom edge exactly on the
            // keyboard's top.
            setTranslationY(-keyboardHeight);
        } else {
            inputEditText.clearFocus();
            setTranslationY(inputBarHeight);
        }
    }

    public void setOnImgClickListener(OnClickListener listener) {
        imageButton.setOnClickListener(listener);
    }

    public OnSendClickListener sendClickListener;

    public void setOnSendClickListener(OnSendClickListener l) {
        sendClickListener = l;
    }

    public interface OnSendClickListener {
        void onSend(EditText et);
    }
}
