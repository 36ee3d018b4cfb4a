/*
 * An abstract two-button dialog: a title, a content area that subclasses fill through fillContent,
 * a message text view and sure and cancel buttons. The constructor inflates the layout, wires both
 * buttons to onClick, calls fillContent and sets the content view, all during construction. Button
 * clicks pass through tracking hooks and then go to the OnConfirmClickListener with the clicked
 * view id. setTexts hides empty buttons and the divider between them.
 */
package com.galnotec.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import com.bytedance.applog.tracker.Tracker;
import com.rensano.android.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 弹框：通用标题
 * content部分，可支持扩展和自定义
 * sure,cancel
 */
@NBSInstrumented
public abstract class WBoDialog extends WboDialogParent implements View.OnClickListener{

    /**
     * viewId is the id of the button that was clicked, so one listener can serve both buttons.
     */
    public interface OnConfirmClickListener {
        void cancel(Dialog dialog, int viewId);

        void confirm(Dialog dialog, int viewId);
    }


    /**
     * Changes only the cancel text color; the button stays clickable and still reports cancel
     * either way.
     */
    public void setCancelEnabled(boolean enable) {
        if (enable) {
            cancelView.setTextColor(Color.parseColor("#FF3C6B"));
        } else {
            cancelView.setTextColor(Color.parseColor("#A2A2A2"));
        }
    }

    public LayoutInflater inflater;
    public View contentView;

    public TextView titleView;
    public TextView cancelView;
    public TextView sureView;
    public TextView contentTextView;
    public ViewGroup contentContainer;
    public OnConfirmClickListener confirmClickListener = null;//确认、取消按钮点击

    /**
     * WboDialogParent's constructor has already run configAttrs before the inflater and views
     * exist here.
     */
    public WBoDialog(Context context) {
        super(context);
        initInflater(context);

    }

    public final void initInflater(Context context) {
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // Inflated without a parent; the views become visible only once setContentView is called
        // at the end of this method.
        contentView = inflater.inflate(R.layout.dialog_wbo, null);
        titleView = contentView.findViewById(R.id.dialog_title);
        sureView = contentView.findViewById(R.id.dialog_sure);
        cancelView = contentView.findViewById(R.id.dialog_cancel);
        contentContainer = contentView.findViewById(R.id.dialog_content);
        contentTextView = contentView.findViewById(R.id.dialog_content_text);

        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Called before setContentView and from inside the constructor, so a subclass's own
        // instance fields still hold their default values when its fillContent runs.
        fillContent(inflater, contentContainer, contentTextView);
        setContentView(contentView);
    }

    public void setConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    /**
     * Forces the message visible even if the layout or an earlier call hid it.
     */
    public WBoDialog setContentText(CharSequence contentText) {
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(contentText);
        return this;
    }

    public void setTexts(CharSequence title,
                          CharSequence message,
                          CharSequence sureText,
                          CharSequence cancelText){
        titleView.setText(title);
        contentTextView.setText(message);
        //确认按钮指定样式
        setContentSpannableStringSure(sureText);
        //取消按钮指定样式
        setContentSpannableStringCancel(cancelText);
        // The divider is hidden when either label is empty. For example, sure "OK" with cancel ""
        // hides the cancel button and the divider, leaving a single button.
        ViewKt.setGone(contentView.findViewById(R.id.line_mid),
            TextUtils.isEmpty(sureText) || TextUtils.isEmpty(cancelText));

    }

    public void setCancelColorState(boolean enable) {
        if (enable) {
            cancelView.setTextColor(Color.parseColor("#FF3C6B"));
        } else {
            cancelView.setTextColor(Color.parseColor("#A2A2A2"));
        }
    }

    @Override
    public void configAttrs(
        WindowManager.LayoutParams params, Window window, boolean hasBackgroundDrawable
    ) {
        // Replaces the four-fifths width set in initDialogWindow with wrap_content. It passes true
        // whatever the argument, so the parent always sets a transparent background for these
        // dialogs.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.configAttrs(params, window, true);
    }

    @Override
    public void onClick(View v) {
        // Tracking hooks bracket the handling; onClickEventExit at the end pairs with this enter
        // call.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        int id = v.getId();
        // Clicks from views other than the two buttons are ignored.
        if (id == R.id.dialog_sure) {
            if (confirmClickListener != null) {
                confirmClickListener.confirm(this, id);
            }
        } else if (id == R.id.dialog_cancel) {
            if (confirmClickListener != null) {
                confirmClickListener.cancel(this, id);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //是否可以被取消
    public static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true only for the back key with no repeat count.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    public void setBackKeyListener(){
        // The listener returns isBackKey's result, so unrepeated back key events are consumed
        // before the dialog's own back handling, and back no longer closes it.
        setOnKeyListener((DialogInterface.OnKeyListener) (dialog, keyCode, event) -> WBoDialog.isBackKey(dialog, keyCode, event));
    }

    /**
     * Each setTexts call resets the fixed sure color, undoing any earlier color change. A null or
     * empty label hides the button.
     */
    private void setContentSpannableStringSure(CharSequence text) {
        boolean isEmpty = TextUtils.isEmpty(text);
        sureView.setText(text);
        sureView.setTextColor(0xFFFF3C6B);
        ViewKt.setGone(sureView, isEmpty);
    }

    private void setContentSpannableStringCancel(CharSequence text) {
        boolean isEmpty = TextUtils.isEmpty(text);
        cancelView.setText(text);
        cancelView.setTextColor(0xFFA2A2A2);
        ViewKt.setGone(cancelView, isEmpty);
    }

    public void setContentGravity(int gravity){
        contentTextView.setGravity(gravity);
    }

    public abstract void fillContent(
        LayoutInflater inflater, ViewGroup contentContainer, TextView messageView
    );
}
