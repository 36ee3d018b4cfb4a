/*
 * Merges one contribution update into the daily rank list kept as an activity extra under
 * "DayRunList". The entry replaces an item with the same user id or is appended. The list is then
 * re-sorted by amount, stored back, and posted on the RxBus under "0x000108".
 */
package com.galnotec.socket.action;

import androidx.fragment.app.FragmentActivity;

import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.library.bus.RxBusExKt;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

public class ActDayRank extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        ContributionInfo contributionInfo = JsonUtils.jsonToObject(jsonData, ContributionInfo.class);
        // broadLevel is set to 0 on every incoming entry before it is merged.
        contributionInfo.setBroadLevel(0);
        FragmentActivity activity = presenter.getRoomView().getActivity();
        List<ContributionInfo> rankList = (List<ContributionInfo>) ViewExtraExtKt.getExtra(activity, "DayRunList");
        // When no list is stored yet, the update starts a new list with one entry.
        if (rankList == null)
            rankList = new ArrayList<>();
        List<ContributionInfo> newRankList = upsertRank(rankList, contributionInfo);

        ViewExtraExtKt.putExtra(activity, "DayRunList", newRankList);
        RxBusExKt.post("0x000108", newRankList);
    }

    public final List<ContributionInfo> upsertRank(List<ContributionInfo> oldRank, ContributionInfo newRank) {
        boolean isRankExist = false;
        if (oldRank.size() > 0) {
            for (int i = 0; i < oldRank.size(); i++) {
                if (newRank.getUserId() == oldRank.get(i).getUserId()) {
                    // A match is replaced in place in oldRank, which is the stored list itself,
                    // before the list is copied into the returned one.
                    oldRank.set(i, newRank);
                    isRankExist = true;
                    break;
                }
            }
        }
        List<ContributionInfo> newRankList = new ArrayList<>(oldRank);
        if (!isRankExist)
            newRankList.add(newRank);
        return sortRankList(newRankList);
    }

    /**
     * 对排行榜进行排序
     */
    public final List<ContributionInfo> sortRankList(List<ContributionInfo> rankList) {
        // Lists of zero or one entry are returned unchanged, with no TreeSet built.
        if (rankList.size() < 2)
            return rankList;
       // Sorts by amount, highest first: for amounts 500 and 300 compared as object1 and object2,
       // a is 300 − 500 = −200, so the comparator returns −1 and 500 comes first. It returns 0
       // only when the two user ids match.
       Set<ContributionInfo> result =  new TreeSet<ContributionInfo>((object1, object2) -> {
            long a = (int) (object2.getAmount() - object1.getAmount());
           if (object1.getUserId() == object2.getUserId()) {
               return 0;
           }
           else if ( a >= 0 ) {
               return 1;
           }
           return -1;
        });
        result.addAll(rankList);
        return new ArrayList<ContributionInfo>(result);
    }


}
