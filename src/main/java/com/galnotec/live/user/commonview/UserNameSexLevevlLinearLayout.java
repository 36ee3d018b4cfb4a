/*
 * Row showing a user's nickname with sex, user level, anchor level, broadcast level, noble,
 * permission and guard icons. All views are found once in initView from the constructor. Each
 * setter then sets one view's image or text and, for most of them, its visibility from the value
 * given. UserInfoItemLeft uses only the name, sex, level, noble and permission setters.
 */
package com.galnotec.live.user.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.rensano.android.activity.R;

/**
 * 包含昵称和性别的模块
 */

public class UserNameSexLevevlLinearLayout extends LinearLayout {

    public TextView userName;
    public ImageView sexIcon;
    public ImageView userLevelIcon;
    public ImageView anchorLevelIcon;
    public ImageView permissionsIcon;
    public ImageView nobleIcon;
    public ImageView guardIcon;
    public ImageView medalIcon;
    public ImageView broadcastLevelIcon;

    public UserNameSexLevevlLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_username_sex_level, this, true);
        nobleIcon = rootView.findViewById(R.id.nobleIcon);
        userName = rootView.findViewById(R.id.userNickName);
        userLevelIcon = rootView.findViewById(R.id.userLevel);
        sexIcon = rootView.findViewById(R.id.userSex);
        anchorLevelIcon = findViewById(R.id.anchorlevel);
        permissionsIcon = findViewById(R.id.permissions_iv);
        broadcastLevelIcon = findViewById(R.id.broadcast_level);
        guardIcon = findViewById(R.id.userGuard);
        medalIcon = rootView.findViewById(R.id.medal);
    }

    public void setPermissions(int drawid) {
        // Only -1 hides the icon. Every other value, including zero, is passed to setImageResource
        // as a drawable id.
        if(drawid!=-1) {
            permissionsIcon.setVisibility(VISIBLE);
            permissionsIcon.setImageResource(drawid);
        } else {
            permissionsIcon.setVisibility(GONE);
        }
    }

    public ImageView getNobleIcon() {
        return nobleIcon;
    }

    public TextView getUserName() {
        return userName;
    }


    /**
     * 主播等级
     */
    public void setAnchorLevel(int level) {
        // Unlike setBroadCastLevel, this leaves the icon's visibility as the layout or an earlier
        // call set it.
        anchorLevelIcon.setImageDrawable(BroadcastLevel.getLevelDrawable(level));
    }

    public void setBroadCastLevel(int level) {
        broadcastLevelIcon.setVisibility(VISIBLE);
        broadcastLevelIcon.setImageDrawable(BroadcastLevel.getLevelDrawable(level));
    }

    public void setNobleIcon(int level) {
        // Level 0 hides the icon, yet its image is still set from the resource for level 0. Any
        // other level, negative included, shows the icon.
        nobleIcon.setVisibility(level == 0 ? GONE : VISIBLE);
        nobleIcon.setImageResource(NobleLevel.getNobleLevelResource(level));
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setUserGuard(int visibility){
        guardIcon.setVisibility(visibility);
    }

    public void setUserLevel(int userLevel) {
        // A level of zero or below hides the icon. A positive level shows the plain level
        // drawable, without the star count used elsewhere.
        if (userLevel > 0) {
            userLevelIcon.setVisibility(VISIBLE);
            userLevelIcon.setImageDrawable(UserLevel.getLevelDrawable(userLevel));
        } else {
            userLevelIcon.setVisibility(GONE);
        }
    }

    public void setUserName(String userName) {
        // A null name hides the view. A later non-null name shows it again.
        if (userName == null) {
            this.userName.setVisibility(View.GONE);
            return;
        }
        this.userName.setVisibility(View.VISIBLE);
        this.userName.setText(userName);
    }

    public void setUserSex(int sex) {
        // A negative sex hides the icon. A value of 1 shows the male drawable, and every other
        // non-negative value, such as 0 or 2, shows the female one.
        if(sex >= 0) {
            sexIcon.setVisibility(View.VISIBLE);
            if (sex == 1) {
                sexIcon.setImageResource(R.drawable.global_male);
            }else{
                sexIcon.setImageResource(R.drawable.global_female);
            }
        }else {
            sexIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Same mapping as setUserSex: a negative value hides the icon, 1 is male, and other
     * non-negative values are female.
     */
    public void setUserSex1(int sex) {
        if(sex >= 0) {
            sexIcon.setVisibility(View.VISIBLE);
            if (sex == 1) {
                sexIcon.setImageResource(R.drawable.global_male);
            }else{
                sexIcon.setImageResource(R.drawable.global_female);
            }
        }else {
            sexIcon.setVisibility(View.GONE);
        }

    }

}
