/*
 * Holds the user's current and previous noble level, an end key, and the ordered list of sale
 * entries. Hint builders read one entry by position from saleList. Each call first checks the
 * index with isSafetyNobleBean, so an index past the list end yields null instead of an exception.
 * Price text switches between a coin amount and an RMB string depending on
 * AbroadConfig.isEnabled().
 */
package com.galnotec.live.market.vip2.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.galnotec.live.app.utils.DataUtil;
import com.rensano.android.abroad.AbroadConfig;

import java.util.List;

@Keep
public class NobleSaleInfoBean{
    private int nobleLevel;
    private String retainEnd;
    // 当用户到期不续费的时候 上次开通的贵族等级
    private int lastLevel;
    private long endKey; //贵族到期时间

    private List<NobleSaleListBean> saleList;

    public long getEndKey() {
        return endKey;
    }

    /**
     * Formats an eight-digit key by inserting dashes after the 4th and 6th digits. For example,
     * 12345678 gives "1234-5678" after the first insert, then "1234-56-78". Keys with fewer than 8
     * digits, such as 0, are returned unchanged.
     */
    public String getEndTime() {
        StringBuffer sb = new StringBuffer();
        sb.append(endKey);
        if (sb.length() < 8) {
            return endKey + "";
        }
        sb.insert(4, "-");
        sb.insert(7, "-");
        return sb.toString();
    }

    public int getLastLevel() {
        return lastLevel;
    }

    /**
     * 是否满足当前可续费置灰条件
     */
    public boolean isSafetyTime() {
        // True when there is no current level but a previous one exists. For example, nobleLevel 0
        // with lastLevel 3 gives true.
        return nobleLevel == 0 && lastLevel > 0;
    }

    /**
     * 是否满足续费条件
     */
    public boolean canRenew() {
        // Any nonzero lastLevel counts, whatever the current level.
        return lastLevel != 0;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public String getRetainEnd() {
        // Never returns null; a null or empty value becomes "".
        return !TextUtils.isEmpty(retainEnd) ? retainEnd : "";
    }

    public List<NobleSaleListBean> getSaleList() {
        return saleList;
    }

    /*********** 充值相关******************/

    public String getTopHint(int position, boolean isBuy) {
        // Builds purchase or renewal text from the entry's buy-side fields. For example, with
        // isBuy true, abroad off, buyRmb "30", a 31-day entry, buyRetBean 100 and buyRetActBean 0,
        // the result is "开通30元/月 送100秀钻".
        if (!isSafetyNobleBean(position)) return null;
        NobleSaleListBean bean = saleList.get(position);
        String time = bean.getNobleTime();
        long price = bean.getBuyMoney();
        String priceRmb = bean.getBuyRmb();
        long schWater = bean.getBuyRetBean();
        long gaWater = bean.getBuyRetActBean();
        String tips;
        if (isBuy) {
            tips = AbroadConfig.isEnabled() ? "开通" + price + "秀币/" + time : "开通" + priceRmb + "元/" + time;

        } else {
            // Unlike the purchase branch, this one puts a space before the currency unit.
            tips = AbroadConfig.isEnabled() ? "续费" + price + " 秀币/" + time : "续费" + priceRmb + " 元/" + time;
        }
        if (schWater > 0) tips += " 送" + schWater + "秀钻";
        if (gaWater > 0) tips += "+"+gaWater+"糖豆";
        return tips;
    }
    public String getBottomHint(int position,boolean isBuy){//续费
        // The position check runs even when isBuy is false, so an out-of-range position returns
        // null, not the end date.
        if (!isSafetyNobleBean(position)) return null;
        NobleSaleListBean bean = saleList.get(position);
        String time = bean.getNobleTime();
        long price = bean.getRenewMoney();
        String renewRmb = bean.getRenewRmb();
        long schWater = bean.getRenewRetBean();
        long gaWater = bean.getRenewRetActBean();
        String tips;
        // When isBuy is true, the text uses the renewal fields. Otherwise the entry is ignored and
        // the end date is shown.
        if (isBuy){
            tips = AbroadConfig.isEnabled() ? "续费" + price + "秀币/" + time :
                    "续费" + renewRmb + "元/" + time;
            if (schWater > 0) tips += " 送" + schWater + "秀钻";
            if (gaWater > 0) tips += "+"+gaWater+"糖豆";
            return tips;
        }
        return "到期时间: " + getEndTime();
    }

    public boolean hasLv(int level) {
        // Scans linearly and returns false for a null or empty list.
        if (DataUtil.isEmpty(saleList)) return false;
        for (int i = 0; i < saleList.size(); i++) {
            if (saleList.get(i).getNobleLv() == level) return true;
        }
        return false;
    }

    public int getMaxNobleLv(){
         if (DataUtil.isEmpty(saleList))
             return 0;
        // Takes the level of the last entry, so the result is the maximum only if saleList is
        // ordered by ascending level.
        NobleSaleListBean listBean = saleList.get(saleList.size() - 1);
        if (listBean == null) return 0;
        return listBean.getNobleLv();
    }

    public NobleSaleListBean getNobleSale(int selectPage) {
        if (isSafetyNobleBean(selectPage))
            return saleList.get(selectPage);
        return null;
    }

    public boolean isSafetyNobleBean(int selectPage) {
        // Null-safe: a null list makes every position invalid.
        return saleList != null && saleList.size() > selectPage;
    }

    public void setEndKey(long endKey) {
        this.endKey = endKey;
    }

    public void setLastLevel(int lastLevel) {
        this.lastLevel = lastLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public void setRetainEnd(String retainEnd) {
        this.retainEnd = retainEnd;
    }

    public void setSaleList(List<NobleSaleListBean> saleList) {
        this.saleList = saleList;
    }

    public boolean isSafety() {
        // Only saleList is checked; the level fields are not.
        return DataUtil.isNotEmpty(saleList);
    }
}
