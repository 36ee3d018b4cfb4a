/*
 * Keeps the state of one PK match from the current room's viewpoint: which anchor is self and
 * which is the opponent, and each side's profit, gift speed, sticker flag and top-contributor list
 * with dark-house marks. parseInfo must run first; it splits the red and blue sides by matching
 * their user ids against FRoomManager.getTopActivityId(). Later messages are applied through
 * updateProfit, updateTop and the dark-house methods, which pick the side by user id and find a
 * contributor through PkTopInfo.searchKey. Until a successful parse both sides are null, so
 * lookups return 0 or null and updates do nothing.
 */
package com.galnotec.live.pk.bean;

import com.cq.library.json.JsonUtils;
import com.galnotec.room.zt.FRoomManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PKInfo {
    public int pkType;
    public String pkId;//pk id

    public PkBroadInfo selfInfo;
    public PkBroadInfo opponentInfo;

    public boolean isSelf(long userId){
        return selfInfo !=null && selfInfo.getUserId()==userId;
    }

    public boolean isOpponent(long userId){
        return opponentInfo !=null && opponentInfo.getUserId()==userId;
    }

    public final long getSelfUserId(){
        return selfInfo !=null ? selfInfo.getUserId():0L;
    }

    public final long getOpponentUserId(){
        return opponentInfo !=null ? opponentInfo.getUserId():0L;
    }

    public final List getSelfTop(){
        return selfInfo !=null ? selfInfo.getTop():null;
    }

    public final List getOpponentTop(){
        return opponentInfo !=null ? opponentInfo.getTop():null;
    }

    /**
     * Finds the contributor in the chosen side's top list by user id alone, since PkTopInfo.equals
     * compares only user ids, and sets its flag to 1; an unknown user or a missing list is ignored
     * and the dark-house time is left as it was.
     */
    public void markDarkHouse(boolean isSelf,long userId){
        List<PkTopInfo> infos = isSelf?getSelfTop():getOpponentTop();
        if (infos == null) {
            return;
        }
        PkTopInfo info = PkTopInfo.searchKey(userId);
        int index = infos.indexOf(info);
        if (index != -1) {
            infos.get(index).setDarkHouse(1);
        }
    }
    public void unmarkDarkHouse(boolean isSelf,long userId){
        List<PkTopInfo> infos = isSelf?getSelfTop():getOpponentTop();
        if (infos == null) {
            return;
        }
        PkTopInfo info = PkTopInfo.searchKey(userId);
        int index = infos.indexOf(info);
        if (index != -1) {
            infos.get(index).setDarkHouse(0);
        }
    }

    /**
     * Expects a JSON object with userId and profit and stores the profit on whichever side owns
     * that user id; an id matching neither side is dropped.
     */
    public void updateProfit(String message){
        JSONObject profitData = JsonUtils.getJSONObject(message);
        long userId = JsonUtils.getLong(profitData, "userId");
        long profit = JsonUtils.getLong(profitData, "profit");
        if (isSelf(userId)) {
            if (selfInfo != null) {
                selfInfo.setProfit(profit);
            }
        } else if (isOpponent(userId)) {
            if (opponentInfo != null) {
                opponentInfo.setProfit(profit);
            }
        }
    }

    /**
     * Resets the flag to 0 on every entry of both top lists, skipping null entries; the dark-house
     * times are kept.
     */
    public void clearDarkHouse() {
        List<PkTopInfo> infos;
        infos = getSelfTop();
        if (infos != null) {
            for (PkTopInfo info : infos) {
                if (info != null) {
                    info.setDarkHouse(0);
                }
            }
        }

        infos = getOpponentTop();
        if (infos != null) {
            for (PkTopInfo info : infos) {
                if (info != null) {
                    info.setDarkHouse(0);
                }
            }
        }
    }
    /**
     * The return value tells which side changed: 1 for self, -1 for opponent, 0 when userId
     * matches neither. The userProfit entry is merged into that side's list, replacing an entry
     * with the same user id or being added, and the list is re-sorted by profit.
     */
    public int updateTop(long userId, JSONObject content) {
        PkTopInfo info = JsonUtils.jsonToObject(JsonUtils.getString(content,"userProfit"), PkTopInfo.class);
        if (isSelf(userId)) {
            if (selfInfo != null) {
                selfInfo.topChange(info);
            }
            return 1;
        } else if (isOpponent(userId)) {
            if (opponentInfo != null) {
                opponentInfo.topChange(info);
            }
            return -1;
        }
        return 0;
    }

    public PkBroadInfo getSelfInfo() {
        return selfInfo;
    }

    public PkBroadInfo getOpponentInfo() {
        return opponentInfo;
    }

    public String getPkId() {
        return pkId;
    }

    public int getPkType() {
        return pkType;
    }

    /**
     * Returns false when the top activity id matches neither the red nor the blue user id; pkId
     * and pkType are already overwritten by then, but both sides keep their earlier values.
     */
    public boolean parseInfo(JSONObject jsonInfo) {
        JSONObject temp;
        long labledBroadId;
        JSONObject jsonSpeed;
        JSONArray  jsonHouse;
        JSONObject darkHouse;
        List<PkTopInfo> topInfos;
        PkTopInfo info;
        long time;
        pkId = JsonUtils.getString(jsonInfo,"pkId");
        pkType = JsonUtils.getInt(jsonInfo,"pkType");
        String redPkInfo = JsonUtils.getString(jsonInfo, "red");
        String bluePkInfo = JsonUtils.getString(jsonInfo, "blue");
        PkBroadInfo red = JsonUtils.jsonToObject(redPkInfo,PkBroadInfo.class);
        PkBroadInfo blue = JsonUtils.jsonToObject(bluePkInfo,PkBroadInfo.class);
        long activeUserId = FRoomManager.getTopActivityId();
        if (activeUserId == red.getUserId()) {
            selfInfo = red;
            opponentInfo = blue;
        } else if (FRoomManager.getTopActivityId() == blue.getUserId()) {
            selfInfo = blue;
            opponentInfo = red;
        } else {
            return false;
        }

        // Only self's sticker flag is set: 1 when lableBroadId equals self's user id, otherwise 0.
        labledBroadId = JsonUtils.getLong(jsonInfo, "lableBroadId");
        selfInfo.setStickers(isSelf(labledBroadId) ? 1 : 0);

        // 送礼速度
        jsonSpeed = JsonUtils.getJSONObject(jsonInfo, "speed");
        // Gift speed is keyed by user id as a string: for self id 1001 the code reads
        // speed["1001"].rate and .time, and a missing key leaves the defaults.
        temp = JsonUtils.getJSONObject(
                jsonSpeed,
                String.valueOf(getSelfUserId()),
                null);
        if (temp != null) {
            selfInfo.setGiftSpeed(JsonUtils.getInt(temp,"rate"));
            selfInfo.setGiftSpeedTime(JsonUtils.getLong(temp,"time"));
        }
        temp = JsonUtils.getJSONObject(
                jsonSpeed,
                String.valueOf(getOpponentUserId()),
                null);
        if (temp != null) {
            opponentInfo.setGiftSpeed(JsonUtils.getInt(temp,"rate"));
            opponentInfo.setGiftSpeedTime(JsonUtils.getLong(temp,"time"));
        }

        // 小黑屋
        jsonHouse = JsonUtils.getJSONArray(
                JsonUtils.getJSONObject(jsonInfo, "house"),
                String.valueOf(getSelfUserId()),
                null);
        // The house array under self's id holds {userId, time} records; each record whose user is
        // in self's top list marks that entry with flag 1 and its time, and users not in the list
        // are skipped.
        topInfos = getSelfTop();
        if (jsonHouse != null && topInfos != null) {
            for (int i = 0; i < jsonHouse.length(); i++) {
                darkHouse = JsonUtils.getJSONObject(jsonHouse,i);
                long userId = JsonUtils.getLong(darkHouse,"userId");
                time = JsonUtils.getLong(darkHouse,"time");
                int index = topInfos.indexOf(PkTopInfo.searchKey(userId));

                if (index != -1) {
                    info = topInfos.get(index);
                    info.setDarkHouse(1);
                    info.setDarkHouseTime(time);
                }
            }
        }
        // Same pass for the opponent's id and top list.
        jsonHouse = JsonUtils.getJSONArray(
                JsonUtils.getJSONObject(jsonInfo, "house"),
                String.valueOf(getOpponentUserId()),
                null);
        topInfos = getOpponentTop();
        if (jsonHouse != null && topInfos != null) {
            for (int i = 0; i < jsonHouse.length(); i++) {
                darkHouse = JsonUtils.getJSONObject(jsonHouse,i);
                long userId = JsonUtils.getLong(darkHouse,"userId");
                time = JsonUtils.getLong(darkHouse,"time");
                int index = topInfos.indexOf(PkTopInfo.searchKey(userId));

                if (index != -1) {
                    info = topInfos.get(index);
                    info.setDarkHouse(1);
                    info.setDarkHouseTime(time);
                }
            }
        }
        return true;
    }
}
