/*
 * List adapter for recommended broadcasters. Each cell shows a shortened nickname, an avatar
 * loaded through ImageLoader, and a live-state icon, in a container whose height is a third of the
 * screen width. Rows are recycled through a ViewHolder kept as the view's tag. The list given to
 * the constructor is stored without copying and is changed in place by replaceItems, so the caller
 * shares it and it must be modifiable.
 */
package com.galnotec.live.room.live.stoplive.stopliveuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.galnotec.social.home.dl.RecommendBroadBean;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    public Context context;
    public List items;
    public LayoutInflater inflater;

    public RecommendAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 名字超过7个字部分用...隐藏
     */
    public String truncateName(String orignal) {
        // Names longer than 7 characters keep their first 6 characters plus "...". For example,
        // "ABCDEFGH" becomes "ABCDEF...", while a 7-character name or null is returned unchanged.
        return orignal != null && orignal.length() > 7 ? orignal.substring(0, 6) + "..." : orignal;
    }

    /**
     * 用新的数据目表替换原数据
     */
    public void replaceItems(List newItems) {
        // Clears and refills the same list object, so items must be non-null here even though
        // getCount tolerates null. notifyDataSetChanged then makes the attached view rebind its
        // rows.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and given a new ViewHolder only when no recycled view is offered.
        // Otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stopliveuser_recommended_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each element is cast to RecommendBroadBean, so the list must hold only that type.
        RecommendBroadBean item = (RecommendBroadBean) items.get(position);

        viewHolder.nameView.setText(truncateName(item.nickname().toString()));
        /*载入封面图*/
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.avatar()), viewHolder.cover);

        /*RelativeLayout重新设定高度*/
        RelativeLayout container = viewHolder.container;

        // The screen width is read on every bind and divided by 3 with integer division. For
        // example, a 1080-pixel-wide display gives a container 360 pixels high.
        int width =
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getWidth() / 3;

        container.getLayoutParams().height = width;
        /*设置显示直播状态的ICON*/
        int iconId;
        // A live state of 1 with room type 4 shows the mic icon, live state 1 with any other room
        // type shows the live icon, and any other state shows the not-live icon.
        if (item.liveState() == 1) {
            if (item.roomType() == 4) {
                iconId = R.drawable.ic_mic_round;
            } else {
                iconId = R.drawable.ic_live_round;
            }
        } else {
            iconId = R.drawable.ic_not_live_round;
        }
        // The icon is made visible on every bind, so a recycled row always shows it.
        viewHolder.stateIcon.setVisibility(View.VISIBLE);
        viewHolder.stateIcon.setImageResource(iconId);

        return convertView;
    }

    /**
     * Holds the four child views, looked up once per inflated row, so binding a recycled row skips
     * repeated findViewById calls.
     */
    public static class ViewHolder {
        public final RelativeLayout container;
        public final XImageView cover;
        public final TextView nameView;
        public final ImageView stateIcon;

        public ViewHolder(View convertView) {
            cover = (XImageView) convertView.findViewById(R.id.recommend_iv_cover);
            nameView = (TextView) convertView.findViewById(R.id.recommend_tv_anchorNname);
            container = (RelativeLayout) convertView.findViewById(R.id.recommend_ll_container);
            stateIcon = (ImageView) convertView.findViewById(R.id.item_state);
        }

    }
}
