/*
 * Holds the outcome of a draw: the prize list, an object id, newbie and guide flags, an image URL,
 * a total price and a count. getAwardIds derives the gift ids from the prize list through the
 * static converter.
 */
package com.rensano.egg2.bean;

import androidx.annotation.Keep;

import com.galnotec.live.app.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class EggResultBean {
    private String objectId;
    private List<AwardBean> awardList;
    private int newbies;
    private int isShowDetail;
    private String imgUrl;
    private int userGuide;

    private long allPrice;
    private int count;

    /**
     * 将奖励列表转化为奖励ID
     */
    public static List<Integer> convertAwardToId(List<AwardBean> awardBeans) {
        // Returns null, not an empty list, when DataUtil.isEmpty reports no prizes, so callers of
        // getAwardIds must check for null.
        if (DataUtil.isEmpty(awardBeans)) {
            return null;
        }
        List<Integer> ids = new ArrayList<>(awardBeans.size());
        for (AwardBean award : awardBeans) {
            // Null entries are skipped, so the id list can be shorter than the input, e.g. [award
            // 5, null, award 9] gives [5, 9].
            if (award == null) continue;
            ids.add(award.getGiftId());
        }
        return ids;
    }


    /**
     * Recomputed from the current list on every call.
     */
    public List<Integer> getAwardIds() {
        return convertAwardToId(getAwardList());
    }

    public List<AwardBean> getAwardList() {
        return awardList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getUserGuide() {
        return userGuide;
    }

    public int getNewbies() {
        return newbies;
    }

    public long getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(long allPrice) {
        this.allPrice = allPrice;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setNewbies(int newbies) {
        this.newbies = newbies;
    }

    public void setAwardList(List<AwardBean> awardList) {
        this.awardList = awardList;
    }

    public int getIsShowDetail() {
        return isShowDetail;
    }

    public void setIsShowDetail(int isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    public int getCount() {
        return count;
    }


    public void setCount(int count) {
        this.count = count;
    }
}
