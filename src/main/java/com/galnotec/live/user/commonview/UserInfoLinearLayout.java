/*
 * Fills a user card header from a CardUserBen, choosing between two layouts by an integer level.
 * Level 1 shows the user and broadcast level icons plus the guild name in the location row. Level
 * 2 hides those icons, whitens the nickname and shows the group name instead. Views are looked up
 * once in initView from the constructor, and bindCard and setVisiableLine then only change the
 * text, images and visibility of those views.
 */
package com.galnotec.live.user.commonview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.utils.StringExKt;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.level.UserLevel;
import com.galnotec.live.room.archives.bean.CardUserBen;
import com.galnotec.live.user.base.Xiu8User;
import com.rensano.android.activity.R;

public class UserInfoLinearLayout extends LinearLayout{
    public View rootView;
    public TextView nickname;
    public ImageView sex;
    public LinearLayout infoContainer;
    public ImageView levelIcon;
    public View localLine;
    public View nickNameLine;

    public View localContainer;
    public TextView family;
    public ImageView broadcastLevel;

    public TextView locationName;

    public UserInfoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context){
        rootView = View.inflate(context,R.layout.view_user_info,this);
        nickname = rootView.findViewById(R.id.user_nickname);
        sex = rootView.findViewById(R.id.usersex);
        localContainer = rootView.findViewById(R.id.userlocal_container);
        locationName = findViewById(R.id.localtion_name);
        family = rootView.findViewById(R.id.family);
        localLine = rootView.findViewById(R.id.userlocalLine);
        nickNameLine = rootView.findViewById(R.id.userNickNameLine);
        levelIcon = rootView.findViewById(R.id.level);
        broadcastLevel = rootView.findViewById(R.id.broadcast_level);
        infoContainer = rootView.findViewById(R.id.info_container);

    }

    /**
     * Returns with no change for a null card. Any level other than 1 or 2 sets only the nickname
     * and sex icon, leaving the other views as the layout or an earlier bind left them.
     */
    public void bindCard(CardUserBen cardUser,int level) {
        if(cardUser==null) {
            return;
        }
        // For the mystery role only the nickname is set and the local divider hidden; the sex icon
        // and the level-specific views are left untouched.
        if(cardUser.getRole() == Xiu8User.ROLE_MYSTERY) {
            nickname.setText(cardUser.getSpecialNickName());
            localLine.setVisibility(GONE);
        } else {
            nickname.setText(cardUser.getSpecialNickName());
            sex.setImageResource(cardUser.getGenderResId());

            cardUser.getRegional();

            if(level==1) {
                // Margins are written into the existing layout params object, with 72dp converted
                // to pixels for the current display density.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) infoContainer.getLayoutParams();
                params.leftMargin = AppExtKt.dipToPx(getContext(),72.0F);
                params.rightMargin =AppExtKt.dipToPx(getContext(),72.0F);
                levelIcon.setVisibility(VISIBLE);
                broadcastLevel.setVisibility(VISIBLE);
                showUserLevel(cardUser);

                broadcastLevel.setImageDrawable(BroadcastLevel.getLevelDrawable(cardUser.getBroadLevel()));

                family.setVisibility(GONE);
                localContainer.setVisibility(VISIBLE);
                // In level 1 the guild name goes into the location text with a fixed prefix, and
                // that text is hidden when the name is null or empty.
                if (!TextUtils.isEmpty(cardUser.getFamilyName())) {
                    locationName.setVisibility(VISIBLE);
                    locationName.setText("公会：" + cardUser.getFamilyName());
                } else {
                    locationName.setVisibility(GONE);
                }

            } else if(level==2) {
                levelIcon.setVisibility(GONE);
                broadcastLevel.setVisibility(GONE);

                // Opaque white.
                nickname.setTextColor(Color.WHITE);

                localContainer.setVisibility(GONE);
                // Here blankness is checked with StringExKt rather than TextUtils. When a group
                // name exists the nickname divider is hidden; otherwise the divider is shown.
                if(!StringExKt.isNullOrBlank(cardUser.getFamilyName())) {
                    family.setVisibility(VISIBLE);
                    family.setText("群组: " + cardUser.getFamilyName());
                    nickNameLine.setVisibility(GONE);
                } else {
                    family.setVisibility(GONE);
                    nickNameLine.setVisibility(VISIBLE);
                }

            }
        }
    }

    public final void showUserLevel(Xiu8User user) {

        // The level drawable combines the user's level with their consume star count.
        levelIcon.setImageDrawable(UserLevel.getLevelDrawableWithStar(user.getLevel(),user.getConsumeStar()));
    }

    /**
     * A value of 1 hides the nickname divider, 2 hides the local divider, and any other value
     * changes nothing. Nothing here shows a divider again.
     */
    public void setVisiableLine(int level) {
        if(level==1) {
            nickNameLine.setVisibility(GONE);
        } else if(level==2) {
            localLine.setVisibility(GONE);
        }

    }
}
