/*
 * Binds LiveStarItemBean rows into one of three layouts, chosen by the item's itemType. Every type
 * loads the medium avatar. The bright type also shows the name, the level icon and the
 * constellation image. The other two types pick background and ring drawables from rankType, with
 * small variants for the bright-default type.
 */
package com.galnotec.live.headstar;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.rensano.android.activity.R;

import java.util.List;

public class LiveHeadStarAdapter extends BaseMultiItemQuickAdapter<LiveStarItemBean, BaseViewHolder> {

  /**
   * Registers the layouts that getItemType values select: 0 gives the default layout, 1 the
   * bright-default layout and 2 the bright layout.
   */
  public LiveHeadStarAdapter(List data) {
    super(data);
    addItemType(LiveStarItemBean.TYPE_STAR_DEFAULT, R.layout.item_live_star_default);
    addItemType(LiveStarItemBean.TYPE_STAR_BRIGHT_DEFAULT, R.layout.item_live_star_bright_default);
    addItemType(LiveStarItemBean.TYPE_STAR_BRIGHT, R.layout.item_live_star_bright);
  }

  @Override
  public void convert(BaseViewHolder helper, LiveStarItemBean item) {
    int itemType = item.getItemType();
    // Only value 2 takes this branch and only 1 the next; every other value, including
    // TYPE_STAR_DEFAULT, falls to the final else.
    if (itemType == LiveStarItemBean.TYPE_STAR_BRIGHT) {
      //历史明星
      ImageView imgAvatar = helper.getView(R.id.img_avatar);
      ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getBroadAvatar()), imgAvatar);
      // A zero broadId marks an empty slot: the name view shows a placeholder, and the level icon is
      // neither set nor parsed.
      if (item.getBroadId() == 0) {
        helper.setVisible(R.id.tv_anchor_name, true);
        helper.setText(R.id.tv_anchor_name, "虚位以待");
      } else {
        // Names longer than five characters are cut to five plus an ellipsis, so a seven-character
        // name becomes eight characters shown, while a five-character name stays whole.
        String broadName = item.getBroadName();
        // A null or empty name clears the TextView.
        if (!TextUtils.isEmpty(item.getBroadName())) {
          if (broadName.length() > 5) {
            broadName = broadName.substring(0, 5) + "...";
          }
          helper.setText(R.id.tv_anchor_name, broadName);
        } else {
          helper.setText(R.id.tv_anchor_name, "");
        }
        // broadLevel must hold a decimal integer string, because Integer.parseInt throws on null
        // or non-numeric text.
        helper.setImageDrawable(R.id.img_anchor_lv, BroadcastLevel.getLevelDrawable(Integer.parseInt(item.getBroadLevel())));
      }
      ImageView tipImgView = helper.getView(R.id.img_star_tips);
      // Runs for empty slots too, so the constellation image follows cId even when broadId is 0.
      ImageLoader.getInstance().load(ImageUrlConstants.getConstellationImageUrl(item.getcId()), tipImgView);
    } else if (itemType == LiveStarItemBean.TYPE_STAR_BRIGHT_DEFAULT) {
      //新人登场缺省
      ImageView imgAvatar = helper.getView(R.id.img_avatar);
      ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getBroadAvatar()), imgAvatar);
      // The rank maps to drawable suffixes this way: healthy 4 gives _4, love 2 gives _1, wealth 3
      // gives _3 and popularity 1 gives _2. Any other rank, including 99, sets neither image.
      if (item.isHealthyStar()) {
        helper.setImageResource(R.id.img_star_bg, R.drawable.live_star_bg_small_4);
        helper.setImageResource(R.id.img_circle, R.drawable.live_star_circle_small_4);
      } else if (item.isLoveStar()) {
        helper.setImageResource(R.id.img_star_bg, R.drawable.live_star_bg_small_1);
        helper.setImageResource(R.id.img_circle, R.drawable.live_star_circle_small_1);
      } else if (item.isWealthStar()) {
        helper.setImageResource(R.id.img_star_bg, R.drawable.live_star_bg_small_3);
        helper.setImageResource(R.id.img_circle, R.drawable.live_star_circle_small_3);
      } else if (item.isPopularityStar()) {
        helper.setImageResource(R.id.img_star_bg, R.drawable.live_star_bg_small_2);
        helper.setImageResource(R.id.img_circle, R.drawable.live_star_circle_small_2);
      }
    } else {
      //新人登场
      ImageView imgAvatar = helper.getView(R.id.img_avatar);
      ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getBroadAvatar()), imgAvatar);
      // This is the same rank-to-suffix mapping as the small variant above, but with the full-size
      // drawables.
      if (item.isHealthyStar()) {
        helper.setImageResource(R.id.img_star_bg, R.drawable.live_star_bg_4);
        helper.setImageResource(R.id.img_circle, R.drawable.live_star_circle_4);
      } else if (item.isLoveStar()) {
        helper.setImageResource(R.id.img_star_bg, R.drawable.live_star_bg_1);
        helper.setImageResource(R.id.img_circle, R.drawable.live_star_circle_1);
      } else if (item.isWealthStar()) {
        helper.setImageResource(R.id.img_star_bg, R.drawable.live_star_bg_3);
        helper.setImageResource(R.id.img_circle, R.drawable.live_star_circle_3);
      } else if (item.isPopularityStar()) {
        helper.setImageResource(R.id.img_star_bg, R.drawable.live_star_bg_2);
        helper.setImageResource(R.id.img_circle, R.drawable.live_star_circle_2);
      }
    }
  }
}
