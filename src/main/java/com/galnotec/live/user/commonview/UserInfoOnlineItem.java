/*
 * Online-user list row showing an avatar, a nickname and optional guard, level, noble, manager and
 * medal icons, with up to five medals. Most setters return the item itself so calls can be
 * chained. reset hides every optional icon so values from an earlier bind do not linger when the
 * view is reused. The five medal views are collected in initView in layout order, and setMedal
 * fills them from the front.
 */
package com.galnotec.live.user.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.galnotec.live.medals.bean.Medal;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线用户item
 */
public class UserInfoOnlineItem extends LinearLayout {

    public ImageView avatar;
    public TextView nickName;
    public ImageView guardIcon;
    public ImageView levelIcon;
    public ImageView vipIcon;
    public ImageView managerIcon;
    /**
     * Holds five medal views after initView, in the order medal_v1 to medal_v5, and setMedal
     * relies on that order.
     */
    public final List<ImageView> medalViews = new ArrayList<>();

    public UserInfoOnlineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Leaves the avatar and nickname as they were; only the optional icons and medals are hidden.
     */
    public void reset() {
        guardIcon.setVisibility(View.GONE);
        levelIcon.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        managerIcon.setVisibility(View.GONE);
        setMedal(null);
    }

    public final void initView(final Context mContext) {
        View.inflate(mContext, R.layout.item_user_info_online, this);
        avatar = findViewById(R.id.cimv_avatar);
        nickName = findViewById(R.id.nick);
        guardIcon = findViewById(R.id.guard);
        levelIcon = findViewById(R.id.level);
        vipIcon = findViewById(R.id.vip);
        managerIcon = findViewById(R.id.manager);
        medalViews.add(findViewById(R.id.medal_v1));
        medalViews.add(findViewById(R.id.medal_v2));
        medalViews.add(findViewById(R.id.medal_v3));
        medalViews.add(findViewById(R.id.medal_v4));
        medalViews.add(findViewById(R.id.medal_v5));
    }

    public UserInfoOnlineItem setAvatar(String avatar) {
        ImageLoader.getInstance().load(avatar, this.avatar);
        return this;
    }

    public UserInfoOnlineItem setGuard(boolean isGuard) {
        guardIcon.setVisibility(isGuard ? View.VISIBLE : View.GONE);
        return this;
    }

    public UserInfoOnlineItem setUserLevel(int level, int consumstar) {
        // The icon is always made visible here; only reset hides it again.
        levelIcon.setVisibility(View.VISIBLE);
        levelIcon.setImageDrawable(UserLevel.getLevelDrawableWithStar(level, consumstar));
        return this;
    }

    public UserInfoOnlineItem setManagerIcon(int showRes) {
        // A positive value is used as a drawable resource id, while zero or a negative value hides
        // the icon.
        if (showRes > 0) {
            managerIcon.setVisibility(View.VISIBLE);
            managerIcon.setImageResource(showRes);
        } else {
            managerIcon.setVisibility(View.GONE);
        }
        return this;
    }

    public UserInfoOnlineItem setNickName(CharSequence nickName) {
        this.nickName.setText(nickName);
        return this;
    }

    public ImageView getAvatar() {
        return this.avatar;
    }

    public UserInfoOnlineItem setNobleLevel(int nobleLevel, int anchorLevel) {
        // A null drawable for the given noble and anchor levels hides the icon. Otherwise the
        // lookup runs a second time to get the drawable that is set.
        if (NobleLevel.getNobleLevelDrawable(nobleLevel, anchorLevel) != null) {
            vipIcon.setVisibility(VISIBLE);
            vipIcon.setImageDrawable(NobleLevel.getNobleLevelDrawable(nobleLevel, anchorLevel));
        } else {
            vipIcon.setVisibility(GONE);
        }
        return this;
    }

    public void setMedal(List<Medal> medals) {
        // All medal views are hidden first, so a list shorter than the previous one leaves no
        // stale medals. A null list stops here with every medal hidden.
        for (int i = 0; i < medalViews.size(); i++) {
            medalViews.get(i).setVisibility(View.GONE);
        }
        if (medals == null) {
            return;
        }
        // At most five medals are shown. With 7 medals, views 1 to 5 are shown and the last two
        // medals are dropped. With 2 medals, views 1 and 2 show and views 3 to 5 stay hidden.
        int showCount = Math.min(medals.size(), medalViews.size());
        for (int i = 0; i < showCount; i++) {
            medalViews.get(i).setVisibility(View.VISIBLE);
            Medal medal = medals.get(i);
            ImageLoader.getInstance().load(medal.getMedalImg(), medalViews.get(i));
        }
    }

    public void setTextColor(int color){
        nickName.setTextColor(color);
    }
    
}
