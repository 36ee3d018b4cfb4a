/*
 * Keeps the room's online users across pages in one mutable list that the view passes to its
 * adapter. loadPage fetches a page, and parseOnlineList appends its users and returns the server's
 * total page count. removeUser and updateUser apply pushed changes. After every append or update,
 * sortAndDedupe rebuilds the list with one entry per userId, ordered by descending weight.
 */
package com.galnotec.live.room.online.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.online.bean.OnlineListBean;
import com.galnotec.room.zt.FRoomManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

public class RoomOnlineModel {

    public final List<OnlineListBean.ListBean> list = new ArrayList<>();

    public RoomOnlineModel() {
    }

    public List<OnlineListBean.ListBean> getList() {
        return list;
    }

    public Observable loadPage(int page, long roomId, int type) {
        // The raw response text is mapped through parseOnlineList, so subscribers get the total
        // page count, not the users.
        return XOk.get(UrlConstants.roomMobileUsers).addXiu(XiuMap.none().add("pageIndex", page + "").add("roomId", roomId + "").add("type", type + "")).asResponse(String.class).map(this::parseOnlineList);
    }

    public final Integer parseOnlineList(String result) {
        JSONObject data = JsonUtils.getJSONObject(result);
        int totalPage = JsonUtils.getInt(result, "totalPage");
        OnlineListBean res = JsonUtils.jsonToObject(data.toString(), OnlineListBean.class);
        // Users accumulate: this page is appended to the users from earlier pages and pushes
        // before the merge.
        list.addAll(res.getList());
        sortAndDedupe(list);
        return totalPage;
    }

    public static int compareByWeight(OnlineListBean.ListBean bean1, OnlineListBean.ListBean bean2) {
        // A larger weight compares as smaller, so it sorts first; for example weights 50 and 80
        // give a difference of 30, which returns 1 and puts the 80 bean ahead.
        long weightDiff = bean2.getWeight() - bean1.getWeight();
        return bean1.getUserId() == bean2.getUserId() ? 0 : weightDiff > 0 ? 1 : -1;
    }

    /**
     * 去重，按权重排序
     */
    public final void sortAndDedupe(List<OnlineListBean.ListBean> list) {
        try {
            if (list.size() < 2) {
                return;
            }
            TreeSet<OnlineListBean.ListBean> set = new TreeSet<>((bean1, bean2) -> compareByWeight(bean1, bean2));
            // Only the first entry for each userId is passed to the set.
            Set<Long> ids = new HashSet<>();
            for (OnlineListBean.ListBean bean : list) {
                if (ids.add((long) bean.getUserId())) {
                    set.add(bean);
                }
            }
            // this.list is cleared and refilled regardless of the argument; both callers in this
            // class pass this.list.
            this.list.clear();
            this.list.addAll(new ArrayList<>(set));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeUser(long userId) {
        for (int i = 0; i < list.size(); i++) {
            OnlineListBean.ListBean user = list.get(i);
            if (user.getUserId() == userId) {
                list.remove(i);
                break;
            }
        }
    }

    public void updateUser(long userId, OnlineListBean.ListBean data) {
        // Updates for the id returned by FRoomManager.getTopActivityId() are ignored.
        if (userId == FRoomManager.getTopActivityId()) {
            return;
        }
        boolean isNewUser = true;
        for (int i = 0; i < list.size(); i++) {
            OnlineListBean.ListBean user = list.get(i);
            if (userId == user.getUserId()) {
                list.set(i, data);
                isNewUser = false;
                break;
            }
        }
        if (isNewUser) {
            list.add(data);
        }
        sortAndDedupe(list);
    }
}
