/*
 * Merges an up list and a down list of room beans into result, in up-then-down order with
 * duplicates dropped. done(targetId) takes the target out of upList, or failing that out of
 * downList, appends it to the end of upList when positive, and rebuilds result. get, index and
 * size read result; add and remove edit result directly, and the next done discards those edits.
 */
package com.galnotec.room.zt.base.slide.bean;

import com.cq.library.logger.XLog;
import com.galnotec.live.app.IKeeper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HotRoomListBean implements IKeeper {

    private List<HotRoomBean> result;

    private List<HotRoomBean> upList;
    private List<HotRoomBean> downList;

    private List<HotRoomBean> getHotList() {
        List<HotRoomBean> result = new ArrayList<>();
        if (upList != null) result.addAll(upList);
        if (downList != null) result.addAll(downList);

        // LinkedHashSet keeps the first occurrence in insertion order, so a room in both lists
        // stays at its upList place.
        Set<HotRoomBean> set = new LinkedHashSet<>(result.size());
        set.addAll(result);
        result.clear();
        result.addAll(set);

        return result;
    }

    private boolean remove(List<HotRoomBean> collections, long roomId) {
        // An empty or null list, or a negative id, removes nothing and reports false.
        if (collections == null || collections.isEmpty() || roomId < 0) return false;
        Iterator<HotRoomBean> iterator = collections.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getRoomId() == roomId) {
                iterator.remove();
                // Stops after the first match, so other copies of the same id stay in place.
                return true;
            }
        }
        return false;
    }

    public void add(HotRoomBean item) {
        // Does nothing until result exists, which done guarantees.
        if (result == null || item == null) return;
        result.add(item);
    }

    /**
     * 添加主播
     */
    public void done(long targetId) {
        if (upList == null) upList = new ArrayList<>();
        // Example: up [3], down [5,7], done(5). 5 is not in up, so it is removed from down, giving
        // up [3,5], down [7] and result [3,5,7].
        if (!remove(upList, targetId)) {
            remove(downList, targetId);
        }
        // A zero or negative target still goes through removal but adds nothing.
        if (targetId > 0) {
            HotRoomBean bean = HotRoomBean.create(targetId);
            upList.add(bean);
        }
        result = getHotList();
        XLog.i("FSlide", result.toString());
    }

    public long get(int index) {
        // Needs result to be non-null; an index outside result gives 0.
        if (index >= result.size() || index < 0) return 0;
        return result.get(index).getRoomId();
    }

    public List<HotRoomBean> getDownList() {
        return downList;
    }

    public List<HotRoomBean> getUpList() {
        return upList;
    }

    public int index(long roomId) {
        if (result != null) {
            // Gives -1 when the id is absent or is 0, and 0 when result was never built.
            return result.indexOf(HotRoomBean.create(roomId));
        }
        return 0;
    }

    /**
     * 热门房间数量
     */
    public int size() {
        if (result == null) {
            return 0;
        } else {
            return result.size();
        }
    }

    public void test(Long[] u, Long[] d) {
        List<HotRoomBean> up = new ArrayList<>();
        // Each Long is unboxed into a bean; result stays unchanged until done runs.
        for (Long aLong : u) {
            up.add(HotRoomBean.test(aLong));
        }
        upList = up;

        List<HotRoomBean> down = new ArrayList<>();
        for (Long aLong : d) {
            down.add(HotRoomBean.test(aLong));
        }
        downList = down;
    }

    public void remove(HotRoomBean bean) {
        if (result == null || bean == null) return;
        // Removes the first equal bean; an id-0 bean matches nothing.
        result.remove(bean);
    }
}
