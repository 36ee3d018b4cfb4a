/*
 * Static helpers for the ticket screens. They pad a user list to ten rows with a NONE placeholder,
 * build the footer tip view, map a rank to a colour, and open a user's story when its image or
 * text is tapped. updateVoteButton sets a button's background, enabled state and label from a
 * status code, and the bound user decides which of these apply.
 */
package com.galnotec.social.story.talk.ticket;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.social.story.info.StoryInfoActivity;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.talk.TalkUserBean;

import java.util.ArrayList;
import java.util.List;

class TicketHelper {

    /**
     * The array is indexed by status: 0, 1 and 2 in the order used by updateVoteButton.
     */
    public static final String[] STATUS_TEXTS = {"未开启", "投票", "已结束"};

    /**
     * Always returns exactly 10 entries. Missing positions, or positions past the end of list,
     * become TalkUserBean.NONE, so a list of 3 gives 3 users followed by 7 placeholders.
     */
    public static List padTopUsers(List<TalkUserBean> list) {
        List<TalkUserBean> pad = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) {
            TalkUserBean userBean = DataUtil.getSafely(i, list);
            pad.add(userBean == null ? TalkUserBean.NONE : userBean);
        }
        return pad;
    }

    @NonNull
    public static TextView createEmptyTipView(Context context) {
        TextView none = new TextView(context);
        none.setTextColor(Color.parseColor("#aaaaaa"));
        none.setText("仅展示前十名");
        none.setGravity(Gravity.CENTER);
        ViewUtil.setWidth(none, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewUtil.setHeight(none, AppExtKt.dipToPx(context, 40.0F));
        return none;
    }

    /**
     * Ranks 1 to 3 each get their own colour, and any other rank, including 0 or negative values,
     * gets the dark default.
     */
    public static @ColorInt int getRankBgColor(int rank) {
        switch (rank) {
            case 2:
                return Color.parseColor("#FF7421");
            case 1:
                return Color.parseColor("#C62EFF");
            case 3:
                return Color.parseColor("#FF3C6B");
            default:
                return Color.parseColor("#313133");
        }
    }

    /**
     * Uses the same colours as getRankBgColor for ranks 1 to 3 and differs only in the default
     * colour.
     */
    public static @ColorInt int getRankTextColor(int rank) {
        switch (rank) {
            case 2:
                return Color.parseColor("#FF7421");
            case 1:
                return Color.parseColor("#C62EFF");
            case 3:
                return Color.parseColor("#FF3C6B");
            default:
                return Color.parseColor("#A0A1AA");
        }
    }

    /**
     * Rapid repeat taps are ignored. A story id of "-1" is treated as a deleted story and shows a
     * toast instead of opening it.
     */
    public static void openStory(TalkUserBean item, View itemView) {
        if (SafeClickExtKt.isRapidClick(itemView)) return;
        if ("-1".equals(item.getStoryId())) {
            ToastUtils.showIgnoringTokenError("动态已删除");
            return;
        }
        StoryInfoActivity.launch(
                itemView.getContext(),
                item.getStoryUrl(), item.getStoryId(),
                false);
    }

    /**
     * Placeholder rows get a null listener so that tapping them does nothing. Any other row opens
     * its own story.
     */
    public static void bindClickAction(ImageView imageView, TextView textView, TalkUserBean item) {
        if (item == TalkUserBean.NONE) {
            ViewUtil.setOnClickListener(null, imageView, textView);
        } else {
            ViewUtil.setOnClickListener(v -> openStory(item, v), imageView, textView);
        }
    }


    /**
     * A placeholder row is always disabled. Its label index is forced to 1 when the status is
     * outside 0 to 2, so a status of 5 shows STATUS_TEXTS[1]. For a real user, a status of 1 gets
     * the active background and 0 or 2 the disabled-looking one, but all three stay enabled. Any
     * other status leaves the button unchanged.
     */
    public static void updateVoteButton(TextView btn, int status, TalkUserBean item) {
        if (item == TalkUserBean.NONE) {
            btn.setBackgroundResource(R.drawable.selector_tou_ticket_bg);
            btn.setEnabled(false);
            btn.setText(STATUS_TEXTS[status > 2 || status < 0 ? 1 : status]);
            return;
        }

        if (status == 1) {
            btn.setBackgroundResource(R.drawable.selector_tou_ticket_bg);
            btn.setEnabled(true);
            btn.setText(STATUS_TEXTS[1]);
        } else if (status == 0) {
            btn.setBackgroundResource(R.drawable.shape_tou_ticket_btn_disable_bg);
            btn.setEnabled(true);
            btn.setText(STATUS_TEXTS[0]);
        } else if (status == 2) {
            btn.setBackgroundResource(R.drawable.shape_tou_ticket_btn_disable_bg);
            btn.setEnabled(true);
            btn.setText(STATUS_TEXTS[2]);
        }
    }
}
