/*
 * ListView adapter for red-bag draw results. setData replaces the shown rows with a copy of the
 * given list. getView binds each row's avatar, nick name and first award remark, using the
 * highlight color for the current user and the normal color for everyone else. Colors are held as
 * resource ids and resolved only during binding, and the color setters do not call
 * notifyDataSetChanged, so a change reaches rows only as they are next bound.
 */
package com.galnotec.live.activities.redhuman.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.imageload.v2.ImageLoader;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.galnotec.live.activities.redhuman.bean.RedBagResultBean;
import com.galnotec.live.user.commonmodel.UserModel;
import com.rensano.android.activity.R;

import java.util.ArrayList;

public class RedResultAdapter extends BaseAdapter {
    /**
     * Raw list of RedBagResultBean.ResultBean items, and getView casts each entry to that type.
     */
    public ArrayList displayList;
    public ArrayList pendingList;//新数据的临时缓冲
    public int highlightColor;
    public int normalColor;
    public class ResultViewHolder {
        public TextView nameText;
        public TextView remarkText;
        public ImageView iconView;
    }

    {
        // Default color resource ids, used until the dialog sets others.
        highlightColor = R.color.red_human_idol_item_text;
        normalColor = R.color.red_human_idol_text;
    }

    public RedResultAdapter() {
        displayList = new ArrayList();
        pendingList = new ArrayList();
    }

    public void setData(ArrayList resultList) {
        // A null list is ignored, so the rows already shown stay.
        if(resultList == null) {
            return;
        }
        displayList.clear();
        // New rows pass through pendingList, which is then emptied, so displayList becomes a
        // separate copy. Later changes to the caller's list therefore do not change getCount until
        // setData is called again.
        pendingList.addAll(resultList);
        displayList.addAll(pendingList);
        pendingList.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置其他用户条目的文字颜色
     */
    public void setNormalColor(int colorResId) {
        normalColor = colorResId;
    }

    /**
     * 设置当前用户条目的文字颜色
     */
    public void setHighlightColor(int colorResId) {
        highlightColor =  colorResId;
    }

    @Override public int getCount() {
        return displayList.size();
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder viewHolder;
        View view;

        // Inflates the row and caches its views in a holder tag only when no recycled view is
        // given; a recycled view reuses its holder.
        if(convertView == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.red_human_result_item, parent, false);

            viewHolder = new ResultViewHolder();
            viewHolder.iconView = (ImageView)view.findViewById(R.id.result_item_icon);
            viewHolder.nameText = (TextView)view.findViewById(R.id.result_item_name);
            viewHolder.remarkText = (TextView)view.findViewById(R.id.result_item_remark);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ResultViewHolder)view.getTag();
        }

        RedBagResultBean.ResultBean winner = (RedBagResultBean.ResultBean)displayList.get(position);

        ImageLoader.getInstance().load(ImageUrlConstants.getResourceUrl(winner.getAvatar()), viewHolder.iconView);
        // Both texts get the same color, chosen per row by checking whether the winner's user id
        // is the current user's.
        viewHolder.nameText.setTextColor(ContextCompat.getColor(parent.getContext(),
                UserModel.isCurrentUser(winner.getUserId()) ? highlightColor : normalColor));
        viewHolder.remarkText.setTextColor(ContextCompat.getColor(parent.getContext(),
                UserModel.isCurrentUser(winner.getUserId()) ? highlightColor : normalColor));
        viewHolder.nameText.setText(winner.getNickName());

        ArrayList<RedBagResultBean.ResultBean.RemarkBean> winRemarks = winner.getAwardList();
        // With no remarks, the text is cleared so a recycled view does not keep the remark from
        // a previous row.
        if(winRemarks != null && !winRemarks.isEmpty()) {
            viewHolder.remarkText.setText(winRemarks.get(0).getRemark());
        } else {
            viewHolder.remarkText.setText("");
        }

        return view;
    }
}
