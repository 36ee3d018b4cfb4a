/*
 * Describes a charge option with money, amount, selection state and a pay id. A static cache keeps
 * the last saved option list for the whole process and treats it as expired 30 minutes after it
 * was saved.
 */
package com.galnotec.live.charge.model;

import com.galnotec.live.app.WboBean;
import com.galnotec.live.app.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class ChargeValueList extends WboBean {
    /**
     * 30 min × 60 s × 1000 ms = 1,800,000 ms.
     */
    private static final long SafeTime = 30 * 60 * 1000L;
    private static long cacheTime;
    private long momey;
    private long xiubi;

    private boolean isSelect = false;//是否选中
    private boolean isShowFCharge2PackLabel = false; // 是否显示充2送数量要求标签
    private String googlePayId;

    private static final List<ChargeValueList> mCacheList = new ArrayList<>(6);

    public static List<ChargeValueList> getCache() {
        // Expiry is checked only on read. cacheTime starts at 0, so before any save the list is
        // simply empty. The shared cache list itself is returned, so changes a caller makes show
        // up in the cache.
        if (System.currentTimeMillis() - cacheTime > SafeTime) {
            mCacheList.clear();
        }
        return mCacheList;
    }

    public static void saveCache(List<ChargeValueList> list) {
        // Empty input leaves the old cache and its timestamp untouched.
        if (DataUtil.isEmpty(list)) {
            return;
        }
        mCacheList.clear();
        mCacheList.addAll(new ArrayList<>(list));
        cacheTime = System.currentTimeMillis();
    }

    public String getGooglePayId() {
        return googlePayId;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public long getMoney() {
        return momey;
    }

    public long getXiubi() {
        return xiubi;
    }

    public boolean isShowFCharge2PackLabel() {
        return isShowFCharge2PackLabel;
    }

    public void setGooglePayId(String googlePayId) {
        this.googlePayId = googlePayId;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setIsShowFCharge2PackLabel(boolean is) {
        isShowFCharge2PackLabel = is;
    }

    public void setMoney(long momey) {
        this.momey = momey;
    }

    public void setXiubi(long xiubi) {
        this.xiubi = xiubi;
    }
}
