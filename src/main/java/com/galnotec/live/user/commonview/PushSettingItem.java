/*
 * Shows a user row with a push on/off switch beside it, inflating push_setting_item into itself
 * and forwarding avatar, sign, level, name and sex calls to the embedded UserInfoItemLeft. The
 * constructor runs initView, so both child views are found before any setter can be called, and
 * the setters then only pass values through.
 */
package com.galnotec.live.user.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.switchview.SwitchButton;
import com.rensano.android.activity.R;

/**
 * 用户信息 PUSH 设置项
 */

public class PushSettingItem extends LinearLayout {

    public UserInfoItemLeft userInfoItem;
    public SwitchButton isPushBtn;

    public PushSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(final Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.push_setting_item, this, true);
        userInfoItem = rootView.findViewById(R.id.search_userinfo);
        isPushBtn = rootView.findViewById(R.id.is_push_btn);
    }

    public ImageView getAvatar() {
        return userInfoItem.getAvatar();
    }

    public SwitchButton getIsPushBtn() {
        return isPushBtn;
    }

    /**
     * Changes only the checked state of the switch; callers reach the switch itself through
     * getIsPushBtn.
     */
    public void setIsPushBtn(boolean isPush) {
        isPushBtn.setChecked(isPush);
    }

    /**
     * A null or empty sign is replaced by UserInfoItemLeft's fixed placeholder text, and the sign
     * view is made visible.
     */
    public void setSignName(String signName) {
        userInfoItem.setSignName(signName);
    }

    public void setUserLevel(int userLevel) {
        userInfoItem.setUserLevel(userLevel);
    }

    public void setUserName(String userName) {
        userInfoItem.setUserName(userName);
    }

    public void setUserSex(int userSex) {
        userInfoItem.setUserSex(userSex);
    }
}
