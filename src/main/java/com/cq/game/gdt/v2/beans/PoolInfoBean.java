/*
 * Holds ranking data: the player's amount, rank, gap to the place above and a ranked list of
 * RankItemBean entries. getRankContent turns it into a styled sentence, coloring the rank number
 * and the needed amount in one highlight color.
 */
package com.cq.game.gdt.v2.beans;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Keep;

import java.text.DecimalFormat;
import java.util.List;

@Keep
public class PoolInfoBean {
    private long amount;
    private long diff;
    private int isRefresh;
    private List<RankItemBean> list;
    private long pool;
    private long rank;
    private int time;

    /**
     * Null means the gap could not be computed and renders as a dash; otherwise digits are
     * grouped, e.g. 1234567 becomes 1,234,567.
     */
    private String formatDiff(Long diff) {
        return diff == null
                ? "-"
                : new DecimalFormat("###,###").format(diff);
    }

    public long getAmount() {
        return amount;
    }

    public long getDiff() {
        return diff;
    }

    public int getIsRefresh() {
        return isRefresh;
    }

    public List<RankItemBean> getList() {
        return list;
    }

    public long getPool() {
        return pool;
    }

    public long getRank() {
        return rank;
    }

    public CharSequence getRankContent() {
        long rank = getRank();
        // A negative rank yields an empty sequence, while rank 0 still produces text.
        if (rank < 0) {
            return "";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("您今日第");
        SpannableString num = new SpannableString(String.valueOf(rank));
        num.setSpan(new ForegroundColorSpan(0xffffdf3f), 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(num);
        builder.append("名");

        // First place gets no gap clause. Ranks 2 and 3 use the stored diff, and ranks above 3
        // compute the gap to the third list entry.
        if (rank != 1) {
            if (rank > 3) {
                builder.append(", 距离上榜还需");
            } else {
                builder.append(", 距离上一名还需");
            }

            Long diff = null;
            // Example: rank 5, own amount 300 and list.get(2).getAmount() 1000 give diff 700; a
            // list shorter than three or a null third entry leaves diff null, shown as a dash.
            if (rank > 3) {
                List<RankItemBean> list = getList();
                if (list != null && list.size() >= 3) {
                    RankItemBean item = list.get(2);
                    if (item != null) {
                        diff = item.getAmount() - getAmount();
                    }
                }
            } else {
                diff = getDiff();
            }
            String text = formatDiff(diff);
            Spannable amount = new SpannableString(text);
            amount.setSpan(new ForegroundColorSpan(0xffffdf3f), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(amount);
            builder.append("秀钻消耗");
        }


        return builder;
    }

    public int getTime() {
        return time;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setDiff(long diff) {
        this.diff = diff;
    }

    public void setIsRefresh(int isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setList(List<RankItemBean> list) {
        this.list = list;
    }

    public void setPool(long pool) {
        this.pool = pool;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
