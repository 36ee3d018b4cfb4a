/*
 * Keeps a room's audience list in memory, ordered by role and weight with one entry per user id.
 * requestAudiencePage fetches a page, and parseResponse appends its entries to users and re-sorts.
 * updateUserWeight inserts or replaces one user and re-sorts. removeUser and replaceUser edit the
 * list in place without sorting. All ordering goes through sortUsers, which rebuilds users from a
 * TreeSet ordered by compareUsers.
 */
package com.galnotec.live.room.audience;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.chat.chatbean.RoomUserWeight;
import com.galnotec.live.room.userbean.UserRoomInfo;
import com.galnotec.room.zt.FRoomManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RoomAudienceModel {

    public final ArrayList<UserRoomInfo> users = new ArrayList<>();

    /**
     * Orders users with roomRole 255 before all others, then by weight from high to low. For
     * example, two non-255 users with weights 10 and 30 give 30 - 10 = 20 > 0, so it returns 1 and
     * the weight-10 user sorts after. It returns 0 only for equal user ids, so the TreeSet keeps
     * distinct users even when their weights are equal.
     */
    public static int compareUsers(final UserRoomInfo left, final UserRoomInfo right) {
        long anotherWeight = right.getWeight() - left.getWeight();
        int weightLevel = left.getRoomRole() == 255 ? 2 : 1;
        int anotherWeightLevel = right.getRoomRole() == 255 ? 2 : 1;
        if (left.getUserId() == right.getUserId()) {
            return 0;
        } else if (weightLevel != anotherWeightLevel) {
            return anotherWeightLevel - weightLevel;
        }
        return anotherWeight > 0 ? 1 : -1;
    }

    /**
     * Sends the login parameters, the page index, the room id and the current room status as
     * liveType. It emits the total page count after parseResponse has added the page to users.
     */
    public Observable<Integer> requestAudiencePage(int page, long roomId) {
        return XOk.get(UrlConstants.roomMobileUsers)
                .addXiu(XiuMap
                        .login()
                        .add("pageIndex", String.valueOf(page))
                        .add("roomId", String.valueOf(roomId))
                        .add("liveType", String.valueOf(FRoomManager.getRoomStatus())))
                .asResponse(String.class).map(this::parseResponse);
    }

    public List<UserRoomInfo> getUsers() {
        return users;
    }

    /**
     * Pages build up in users rather than replacing it. If an id is already present, sortUsers
     * keeps the entry that comes first in the list, which is the older one.
     */
    public final Integer parseResponse(String body) {
        int totalPage = JsonUtils.getInt(body, "totalPage");
        final String array = JsonUtils.getJSONArray(body, "list").toString();
        List<UserRoomInfo> list = JsonUtils.jsonToList(array, UserRoomInfo[].class);
        users.addAll(list);
        sortUsers(this.users);
        return totalPage;
    }

    public void removeUser(UserRoomInfo info) {
        // The user whose id equals FRoomManager.getTopActivityId() is never removed here.
        if (info.getUserId() == FRoomManager.getTopActivityId()) return;
        users.remove(info);
    }

    /**
     * The result is always written to this.users, whatever list is passed in. A list with fewer
     * than two entries is left as it is, neither sorted nor deduplicated. Clearing users is done
     * only after the set holds its references, so passing users itself is fine.
     */
    public final void sortUsers(final List<UserRoomInfo> original) {
        if (original.size() < 2) return;
        TreeSet<UserRoomInfo> sets = new TreeSet<>(RoomAudienceModel::compareUsers);
        // Only the first entry for each userId is passed to the set.
        Set<Long> ids = new HashSet<>();
        for (UserRoomInfo info : original) {
            if (ids.add(info.getUserId())) {
                sets.add(info);
            }
        }
        users.clear();
        users.addAll(new ArrayList<>(sets));
    }

    /**
     * Replaces the first entry with the matching userId by message.user, or appends message.user
     * if there is none, then re-sorts. The new position comes from the weight inside message.user.
     */
    public void updateUserWeight(RoomUserWeight message) {
        for (int i = 0; ; i++) {
            if (i >= users.size()) {
                users.add(message.user);
                break;
            }
            UserRoomInfo old = users.get(i);
            if (message.userId == old.getUserId()) {
                users.set(i, message.user);
                break;
            }
        }
        sortUsers(this.users);
    }

    /**
     * Replaces every entry with the same id, keeping its position. Order is not refreshed until
     * the next sortUsers call.
     */
    public void replaceUser(UserRoomInfo info) {
        for (int i = 0; i < users.size(); i++) {
            UserRoomInfo old = users.get(i);
            if (old.getUserId() == info.getUserId()) {
                users.set(i, info);
            }
        }
    }

}
