/*
 * Binds a list of UserRoomInfo entries to rows of a list view. Each row is inflated once, its two
 * child views are cached in a CommonViewHolder stored as the view's tag, and recycled rows reuse
 * them. replaceItems swaps the whole contents and notifies the view. getView then fills the row's
 * UserInfoOnlineItem and loads the avatar frame image.
 */
package com.galnotec.live.room.audience;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.galnotec.live.room.userbean.UserRoomInfo;
import com.galnotec.live.user.commonview.UserInfoOnlineItem;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class RoomAudienceAdapter extends BaseAdapter {

	public final List<UserRoomInfo> items = new ArrayList<>();

	/**
	 * Clears the adapter's own list and copies the given entries into it, then notifies the view.
	 * Later changes to the caller's list show only after another call.
	 */
	public void replaceItems(List<UserRoomInfo> items, int totalPage) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across replaceItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserRoomInfo info = items.get(position);
		CommonViewHolder holder;
		// Inflating and looking up the children happens only for new rows; recycled rows take the
		// cached holder from the tag.
		if (convertView == null) {
			convertView = View
					.inflate(parent.getContext(), R.layout.room_audience_item, null);
			holder = new CommonViewHolder();
            holder.userItem = (UserInfoOnlineItem) convertView.findViewById(R.id.userItem);
			holder.avatarFrame = (ImageView) convertView.findViewById(R.id.iv_avatar_frame);
			convertView.setTag(holder);
		} else {
			holder = (CommonViewHolder) convertView.getTag();
		}
        holder.userItem.setAvatar(ImageUrlConstants.getAvatarMediumUrl(info.getAvatar()));
        holder.userItem.setNickName(info.getSpecialNickName());
        // Mystery users get no guard, level, noble, medal or manager marks, and the item is reset
        // so a recycled row does not keep a previous user's badges.
        if (!info.isMystery()) {
            holder.userItem.setGuard(info.isGuard());
            holder.userItem.setUserLevel(info.getLevel(), info.getConsumeStar());
            holder.userItem.setNobleLevel(info.getNobleLevel(), info.getNobleMarkId());
            holder.userItem.setMedal(info.getMedalListV2());
            holder.userItem.setManagerIcon(info.getPermissions());
        } else {
            holder.userItem.reset();
        }
        // The colour is set on every bind: the red tint for noble level 7, white otherwise, so
        // recycled rows never keep a stale colour.
        holder.userItem.setTextColor(info.getNobleLevel() == 7 ? Color.parseColor("#FF4E67") : Color.WHITE);
		// The frame image is requested on every bind, so a reused row is redrawn with the current
		// user's frame.
		ImageLoader.getInstance().load(
				ImageConfig.create(holder.avatarFrame,
						info.getAvatarFrame(),
						ImageOptions.create(0, 0)));
		return convertView;
	}

	public static class CommonViewHolder {

        public UserInfoOnlineItem userItem;

		public ImageView avatarFrame;
	}

}
