/*
 * Compact user summary made of an avatar image, a sign line, and a UserNameSexLevevlLinearLayout
 * that holds the name, sex, level, noble and permission icons. Inflation in the constructor fills
 * the three view fields. The name, sex, level, noble and permission setters just forward to the
 * inner layout, while the avatar and the sign are handled here.
 */
package com.galnotec.live.user.commonview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.rensano.android.activity.R;

/**
 * 用户信息精简控件
 */

public class UserInfoItemLeft extends LinearLayout {

    public ImageView avatar;
    public UserNameSexLevevlLinearLayout userInfo;
    public TextView  signName;

    public UserInfoItemLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(final Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView     = inflater.inflate(R.layout.item_user_info_left, this, true);
        userInfo = rootView.findViewById(R.id.fllow_user_info);
        avatar = rootView.findViewById(R.id.cimv_avatar);
        signName = rootView.findViewById(R.id.signName);
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public TextView getSignName() {
        return signName;
    }

    public UserNameSexLevevlLinearLayout getUserInfo() {
        return userInfo;
    }

    public void setHeadImage(String headImage) {
        // The image is loaded through the shared ImageLoader instance straight into the avatar
        // view.
        ImageLoader.getInstance().load(headImage, avatar);
    }

    public void setNoble(int noble) {
        userInfo.setNobleIcon(noble);
    }

    public void setPermissions(int permissions) {
        userInfo.setPermissions(permissions);
    }

    /**
     * Takes a View visibility constant, but any later setSignName call makes the view visible
     * again.
     */
    public void setSignNameVisibility(int visibility) {
        signName.setVisibility(visibility);
    }

    /**
     * 设置个人演出介绍
     */
    public void setSignName(String pSignName) {
        // Visibility is forced on first, so an earlier setSignNameVisibility(GONE) is undone. Null
        // or empty text is then replaced by a fixed placeholder, so the line never shows blank.
        signName.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(pSignName)) {
            pSignName = "TA\u5f88\u61d2\uff0c\u4ec0\u4e48\u4e5f\u6ca1\u7559\u4e0b";
        }
        this.signName.setText(pSignName);
    }

    /**
     * 设置个人演出介绍
     */
    public void setSignName(CharSequence pSignName) {
        // Same steps as the String overload. A String argument resolves to that overload, so this
        // one serves other CharSequence values such as styled text.
        signName.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(pSignName)) {
            pSignName = "TA\u5f88\u61d2\uff0c\u4ec0\u4e48\u4e5f\u6ca1\u7559\u4e0b";
        }
        this.signName.setText(pSignName);
    }

    public void setUserLevel(int userLevel) {
        userInfo.setUserLevel(userLevel);
    }

    public void setUserName(String userName) {
        userInfo.setUserName(userName);
    }

    public void setUserSex(int userSex) {
        userInfo.setUserSex(userSex);
    }

}
