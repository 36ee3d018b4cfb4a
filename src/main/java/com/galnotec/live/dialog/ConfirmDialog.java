/*
 * A confirm dialog built on WBoDialog's title, message and two-button layout, with an optional
 * countdown that closes it by itself. The seven-argument constructor fills the texts, content
 * gravity and click listener. The Builder gathers these plus the countdown and its listener, and
 * applies the latter two after construction. show() posts message 0 to a main-looper Handler when
 * delaySeconds is positive, dismiss() removes it, and dismissOnTimeout dismisses and then notifies
 * the AutoDismissListener.
 */
package com.galnotec.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 普通确认消息弹框
 */

public class ConfirmDialog extends WBoDialog{
    /**
     * Seconds before the dialog closes itself; zero or a negative value disables the timer. It is
     * read only inside show(), so a change made while the dialog is showing takes effect on the
     * next show.
     */
    public int delaySeconds = 0;
    public AutoDismissListener autoDismissListener;

    public ConfirmDialog(Context context){
        super(context);
    }

    /**
     * The setters below can run right after super because WBoDialog's constructor has already
     * inflated the layout and looked up the title, message and button views.
     */
    public ConfirmDialog(Context context, CharSequence title, CharSequence message,
                         CharSequence sureText, CharSequence cancelText, int gravity,
                         OnConfirmClickListener listener){
        super(context);
        setTexts(title,message,sureText,cancelText);
        setContentGravity(gravity);
        setConfirmClickListener(listener);
    }

    public static void setAutoDismissListener(ConfirmDialog dialog, AutoDismissListener listener) {
        dialog.autoDismissListener = listener;
    }

    public static void setAutoDismissSeconds(ConfirmDialog dialog, int seconds) {
        dialog.delaySeconds = seconds;
    }

    /**
     * Starts with a default title and button labels, an empty message and centered content.
     * gravity, delaySeconds and autoDismissListener have no chained setters and are set through
     * the public fields.
     */
    public static class Builder{
        public Context context;

        public Builder(Context context){
            this.context = context;
        }

        public CharSequence title = "提示";
        public CharSequence sureText = "确定";
        public CharSequence cancelText = "取消";
        public CharSequence message = "";
        public OnConfirmClickListener listener;
        public int gravity = Gravity.CENTER;
        public int delaySeconds = 0;
        public ConfirmDialog.AutoDismissListener autoDismissListener;

        /**
         * The countdown and its listener are not constructor arguments, so they are copied onto
         * the dialog after it is built.
         */
        public ConfirmDialog build(){
            ConfirmDialog dialog =
                new ConfirmDialog(context, title, message, sureText, cancelText, gravity, listener);
            setAutoDismissSeconds(dialog, delaySeconds);
            setAutoDismissListener(dialog, autoDismissListener);
            return dialog;
        }

        public Builder cancelText(CharSequence cancelText){
            this.cancelText = cancelText;
            return this;
        }

        public Builder message(CharSequence message){
            this.message = message;
            return this;
        }

        public Builder listener(OnConfirmClickListener listener){
            this.listener = listener;
            return this;
        }

        public Builder sureText(CharSequence sureText){
            this.sureText = sureText;
            return this;
        }

        public Builder title(CharSequence title){
            this.title = title;
            return this;
        }
    }

    /**
     * Adds nothing to the content container; the message appears in the layout's own text view,
     * filled by setTexts.
     */
    @Override
    public void fillContent(
        LayoutInflater inflater, ViewGroup contentContainer, TextView messageView
    ) {
    }

    @Override
    public void configAttrs(
        WindowManager.LayoutParams params, Window window, boolean hasBackgroundDrawable
    ) {
        super.configAttrs(params, window, hasBackgroundDrawable);

        // A style of 0 clears the animation the parent just set, so this dialog appears and
        // disappears without animation.
        window.setWindowAnimations(0);
    }

    @Override
    public void dismiss() {
        // Drops any pending timeout so a manual close does not later fire the auto-dismiss
        // callback. The handler is still null if the dialog was never shown with a positive delay.
        if (delaySeconds > 0 && autoDismissHandler != null) {
            autoDismissHandler.removeMessages(0);
        }

        super.dismiss();
    }

    public Handler autoDismissHandler;

    @Override
    public void show() {
        if (delaySeconds > 0) {
            if (autoDismissHandler == null) {
                // Created once on first timed show and reused; its callback runs dismissOnTimeout
                // on the main thread.
                autoDismissHandler = new Handler(Looper.getMainLooper(), this::dismissOnTimeout);
            }

            // For example, delaySeconds 3 gives 3 * 1000L = 3000 ms. The long literal keeps the
            // product from overflowing int for large values.
            autoDismissHandler.sendEmptyMessageDelayed(0, delaySeconds * 1000L);
        }

        super.show();
    }

    /**
     * dismiss() runs before the listener, so the listener receives a dialog that is already
     * closing. Returning true tells the Handler the message was handled.
     */
    public final boolean dismissOnTimeout(Message msg) {
        dismiss();
        if (autoDismissListener != null) {
            autoDismissListener.onAutoDismiss(this);
        }

        return true;
    }

    public interface AutoDismissListener {
        void onAutoDismiss(Dialog dialog);
    }

}
