/*
 * Search result row view that inflates its layout into itself, keeps the child views, and fills
 * them from a SearchResultBean. The caller must set the two follow-button strings with
 * setTextResIds before calling setIsFllowTv, because that method reads them from textResIds.
 * setUserData picks the avatar URL, level badge, live icon and gender icon from the bean's fields.
 */
package com.galnotec.live.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.level.UserLevel;
import com.galnotec.live.search.SearchResultBean;
import com.rensano.android.activity.R;

public class SearchResultItem extends LinearLayout {

    public ImageView avatar;
    public TextView nicknameTv;
    public TextView idTv;
    public ImageView levelIv;
    public ImageView sexIv;
    public ImageView liveIv;
    public TextView followTv;
    /**
     * Index 0 holds the text for the followed state and index 1 the text for the not-followed
     * state. Both stay 0 until setTextResIds runs.
     */
    public int[] textResIds = new int[2];
    public View followLine;


    public SearchResultItem(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public final void initView(Context context) {
        // Attaching to this makes the layout's root a child of this LinearLayout, so the lookups
        // below search that inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.search_result_item_new, this, true);
        followTv = view.findViewById(R.id.has_follow_tv);
        followLine = view.findViewById(R.id.has_follow_line);
        avatar = view.findViewById(R.id.search_result_avatar);
        nicknameTv = view.findViewById(R.id.search_result_nickname);
        idTv = view.findViewById(R.id.search_result_id);
        levelIv = view.findViewById(R.id.search_result_level);
        sexIv = view.findViewById(R.id.search_result_sex);
        liveIv = view.findViewById(R.id.search_result_live);
    }


    public void setTextResIds(int isFllowTvResId, int notFllowTvResId) {
        textResIds[0] = isFllowTvResId;
        textResIds[1] = notFllowTvResId;
    }

    public TextView getIsFllowTv() {
        return followTv;
    }

    /**
     * 设置当前用户是否有关注
     * @param unSelected 是否已关注
     */
    public void setIsFllowTv(boolean unSelected) {
        // The cast assumes the button's parent is a LinearLayout. Margin changes take effect only
        // through the setLayoutParams call at the end.
        LayoutParams layoutParams = (LayoutParams) followTv.getLayoutParams();
        // True means already followed: the button gets the followed text, no margins and a small
        // bottom padding.
        if (unSelected) {
            followTv.setText(textResIds[0]);
            followTv.setTextColor(getResources().getColor(R.color.global_white));
            followTv.setBackgroundResource(R.drawable.search_result_item_unfollow_bg);
            followTv.setPadding(0,0,0,3);
            // left, top, right, bottom
            layoutParams.setMargins(0, 0, 0, 0);
            followTv.setCompoundDrawables(null, null, null, null);
            followTv.setCompoundDrawablePadding(0);
        } else {
            followTv.setText(textResIds[1]);
            followTv.setTextColor(getResources().getColor(R.color.global_white));
            followTv.setBackgroundResource(R.drawable.personal_center_recharge_bg);
            int margin = 5;

            // left, top, right, bottom
            layoutParams.setMargins(0, margin, 10, margin);
            followTv.setCompoundDrawablePadding(10);
        }
        followTv.setLayoutParams(layoutParams);
    }

    public void setLineVisibility(int visibility){
      if( followLine.getVisibility() != visibility  ){
          followLine.setVisibility(visibility);
      }
    }

    /**
     * 设置用户data
     * @param resultBean
     */

    public void setUserData(SearchResultBean resultBean) {
        // Anchors, and any room whose type isn't 3, use the medium avatar URL. Only a non-anchor
        // in an official room (type 3) uses the plain image URL.
        if (resultBean.getIsBroad() == 1 || resultBean.getRoomType() != 3){
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(resultBean.getAvatar()), avatar);
        }else{
            //这个是官方直播
            ImageLoader.getInstance().load(ImageUrlConstants.getImageUrl(resultBean.getAvatar()), avatar);
        }
        nicknameTv.setText(resultBean.getSpecialNickName());
        idTv.setText(String.format("棉花糖ID:%s", resultBean.getUserId()));
        // Official rooms hide the level badge, although the badge image is still set below.
        if (resultBean.getRoomType() == 3) {
            levelIv.setVisibility(View.GONE);
        } else {
            levelIv.setVisibility(View.VISIBLE);
        }
        // Anchors show their broadcast level. Others show the level from the inherited user field,
        // not userLevel.
        if(resultBean.getIsBroad() == 1){
            levelIv.setImageDrawable(BroadcastLevel.getLevelDrawable(resultBean.getBroadLevel()));
        }else{
            levelIv.setImageDrawable(UserLevel.getLevelDrawable(resultBean.getLevel()));
        }
        if (resultBean.getLiveState() == 1) {
            // A live type other than 0 or 1 leaves whatever image the icon already had.
            if (resultBean.getLiveType() == 0) {
                liveIv.setImageResource(R.drawable.ic_live_round);
            } else if (resultBean.getLiveType() == 1) {
                liveIv.setImageResource(R.drawable.ic_mic_round);
            }
            liveIv.setVisibility(View.VISIBLE);
        } else {
            liveIv.setVisibility(View.GONE);
        }
        int gender = resultBean.getGender();
        // 1 shows the male icon, any other non-negative value shows the female icon, and a
        // negative value hides the icon.
        if (gender >= 0) {
            if (gender == 1) {
                sexIv.setImageResource(R.drawable.global_male);
            } else {
                sexIv.setImageResource(R.drawable.global_female);
            }
            sexIv.setVisibility(View.VISIBLE);
        } else {
            sexIv.setVisibility(View.GONE);
        }
    }
}
