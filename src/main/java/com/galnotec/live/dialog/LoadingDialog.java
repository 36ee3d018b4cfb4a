/*
 * A small fixed-size loading dialog with a message line, a rounded semi-transparent dark
 * background, no dimming and no animation. The cancel flags are kept in fields and applied to the
 * Dialog only after show(), so setCancelable before showing just records the value. show and
 * dismiss catch and print any exception.
 */
package com.galnotec.live.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cq.lib.appcompat.AppExtKt;

/**
 * loading dialog class
 */

public class LoadingDialog extends WboDialogParent {
    /**
     * Both default to false, so a loading dialog cannot be cancelled by back or an outside touch
     * unless the constructor asks for it.
     */
    public boolean cancelable = false;
    public boolean canceledOnTouchOutside = false;
    public TextView messageView;

    public LoadingDialog(Context context, boolean outCancel, boolean cancelable){
        super(context);
        this.canceledOnTouchOutside = outCancel;
        this.cancelable = cancelable;
        initView();
    }

    public LoadingDialog(Context context){
        this(context,false,false);
    }

    /**
     * A null or empty message keeps the layout's default text.
     */
    public LoadingDialog(Context context, CharSequence message){
        this(context);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_load);
        messageView = findViewById(R.id.text_content);
    }

    public final Drawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#cc000000"));
        // The 12 dp corner radius is converted to pixels for the current screen.
        drawable.setCornerRadius(AppExtKt.dipToPx(getContext(), 12.0F));
        return drawable;
    }

    /**
     * 隐藏文字提示语
     */
    public void hideText(){
        // GONE removes the text from layout, leaving only the rest of the dialog_load layout.
        messageView.setVisibility(View.GONE);
    }

    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public void configAttrs(
        WindowManager.LayoutParams params, Window window, boolean hasBackgroundDrawable
    ) {
        // Runs from the parent constructor, before this class's fields are initialized and before
        // initView, so it relies only on the context. It replaces the parent's animation and
        // transparent-background logic entirely.
        window.setDimAmount(0.00f);
        params.width = AppExtKt.dipToPx(getContext(), 110.0F);
        params.height = AppExtKt.dipToPx(getContext(), 110.0F);
        window.setWindowAnimations(0);
        window.setBackgroundDrawable(createBackground());
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Does not call super, so the Dialog's own flag stays unchanged until show() applies the
        // stored value.
        this.cancelable = cancelable;
    }

    @Override
    public void show() {
        try {
            super.show();
            // Applied after each show from the stored fields, so the latest setCancelable value is
            // used every time the dialog is shown.
            super.setCanceledOnTouchOutside(canceledOnTouchOutside);
            super.setCancelable(cancelable);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
