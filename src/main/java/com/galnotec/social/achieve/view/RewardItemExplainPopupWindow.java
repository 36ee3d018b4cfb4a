package com.galnotec.social.achieve.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensano.android.activity.R;

/**
 * Explanation popup sized to its content, with a transparent background.
 */
public class RewardItemExplainPopupWindow  extends PopupWindow {

    private Context mContext;
    private TextView mExplain;

    public RewardItemExplainPopupWindow(Context contest) {
        super(contest);
        mContext = contest;
        initDialogAttrs();
        initView();
    }

    private void initDialogAttrs() {
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input while shown; outside touches are not used to dismiss
        // it.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        configAttrs(this, true, -1);
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.achieve_reward_item_explain_popup, null);
        setContentView(contentView);
        mExplain = contentView.findViewById(R.id.popup_context);
    }

    /**
     * Only needBg is read; the popup argument and animatorStyle do not change anything.
     */
    public void configAttrs(PopupWindow popupWindow, boolean needBg, int animatorStyle) {
        if (needBg) {
            setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    public void setExplain(String explain) {
        mExplain.setText(explain);
    }
}
