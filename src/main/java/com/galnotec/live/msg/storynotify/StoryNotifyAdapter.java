/*
 * Binds one story notification to each row. A row shows the sender's avatar, nick and level badge,
 * the message text and formatted time, and an embedded StoryNotifyStoryView fed the message's
 * story info. getLastMsgId exposes the id of the last row as the presenter's paging cursor.
 */
package com.galnotec.live.msg.storynotify;

import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.level.UserLevel;
import com.galnotec.live.msg.bean.StoryNotifyMessageBean;
import com.rensano.android.activity.R;
import com.rensano.dynamic.Utils;

import java.util.List;

public class StoryNotifyAdapter extends BaseQuickAdapter<StoryNotifyMessageBean, BaseViewHolder> {

    public StoryNotifyAdapter() {
        super(R.layout.minemsg_story_notify_item);
    }

    @Override
    public void convert(BaseViewHolder holder, StoryNotifyMessageBean bean) {
        // Each bind sets every field of the row, because holders are reused across different
        // messages.
        StoryNotifyMessageBean.StoryUserBean user = bean.getUser();
        // Rows with no user clear the avatar, nick and level the recycled holder showed
        // before.
        if (user != null) {
            ImageLoader.getInstance().load(user.getAvatar(), (ImageView) holder.getView(R.id.mAvatarIv));
            holder.setText(R.id.mNickTv, user.getNickName());
            // Broadcasters get a badge from their broadcast level; everyone else gets one from
            // their user level.
            if (user.isBroad()) {
                holder.setImageDrawable(R.id.mLevelTv, BroadcastLevel.getLevelDrawable(user.getBroadLevel()));
            } else {
                holder.setImageDrawable(R.id.mLevelTv, UserLevel.getLevelDrawable(user.getLevel()));
            }
            // Registers the avatar for child clicks only when there is a user to open, which the
            // activity's onItemChildClick relies on.
            holder.addOnClickListener(R.id.mAvatarIv);
        } else {
            holder.setImageDrawable(R.id.mAvatarIv, null);
            holder.setText(R.id.mNickTv, "");
            holder.setImageDrawable(R.id.mLevelTv, null);
        }
        holder.setText(R.id.mContentTv, bean.getContent());
        holder.setText(R.id.mTimeTv, Utils.formatMillisecond(bean.getMsgTime()));
        ((StoryNotifyStoryView) holder.getView(R.id.mStoryView)).onStoryLoaded(bean.getStoryInfo());
    }

    public long getLastMsgId() {
        List<StoryNotifyMessageBean> data = getData();
        // An empty list yields 0, the same id that refresh sends, so loading more from an empty
        // list starts from that value.
        if (data.isEmpty()) {
            return 0;
        }
        // Uses the last row in display order, which after an append is the last message of the
        // newest page.
        return data.get(data.size() - 1).getMsgId();
    }
}
