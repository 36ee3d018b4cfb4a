/*
 * Holds the price and rebate figures for one purchasable noble option, with separate buy and renew
 * sets. It also turns them into display strings. Duration text comes from getNobleTime, which
 * treats exactly 31 days as one month and shows any other day count as a number of days. Money
 * appears in two forms: long coin amounts and preformatted RMB strings. The builders pick one form
 * or the other.
 */
package com.galnotec.live.market.vip2.bean;

import androidx.annotation.Keep;

@Keep
public class NobleSaleListBean implements NobleLevel {
    private String rechargeId;
    private long buyRetActBean; //开通活动糖豆
    private int nobleLevel;
    private int day;
    private long buyMoney;
    private String buyRmb;
    private long buyRetBean;//开通立返
    private int buyRetContrubite;
    private int buyRetMoney;
    private long renewMoney;
    private String renewRmb;
    private int renewRetActBean;//续费立返
    private long renewRetBean;
    private int renewRetContrubite;
    private int renewRetMoney;

    public String getRechargeId() {
        return rechargeId;
    }

    public long getBuyMoney() {
        return buyMoney;
    }

    public String getBuyPrice(boolean isBuy) {
        // Returns the coin amount, buy or renew, as a decimal string.
        return String.valueOf(isBuy ? getBuyMoney() : getRenewMoney());
    }

    public String getBuyNobleTime() {
        // Uses full-width parentheses. For example, day 31 gives "（1个月）" and day 7 gives "（7）".
        return getDay() == 31 ? "（1个月）" : "（" + getDay() + "）";
    }

    public long getBuyRetActBean() {
        return buyRetActBean;
    }

    public long getBuyRetBean() {
        return buyRetBean;
    }

    public int getBuyRetContrubite() {
        return buyRetContrubite;
    }

    public int getBuyRetMoney() {
        return buyRetMoney;
    }

    public String getBuyRmb() {
        return buyRmb;
    }

    public String getBuyMoney(boolean isBuy) {
        // Returns the RMB strings, not the long coin amounts that getBuyMoney() returns.
        return isBuy ? getBuyRmb() : getRenewRmb();
    }

    public int getDay() {
        return day;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public String getNobleTime() {
        // Day 31 gives "月", and day 15 gives "15天".
        return getDay() == 31 ? "月" : getDay() + "天";
    }

    public String getOpenContent() {
        // For example, buyRmb "30", day 31, buyRetMoney 50 and buyRetContrubite 0 give "开通30元/月
        // 送50秀币".
        String content = "开通" + buyRmb + "元/" + getNobleTime();
        if (buyRetMoney > 0) content += " 送" + buyRetMoney + "秀币";
        if (buyRetContrubite > 0) content += "+" + buyRetContrubite + "糖果";
        return content;
    }

    /**
     * 立返
     */
    public String getRebate(boolean isReq) {
        // These locals shadow the fields of the same name, so each branch below fills them from
        // the buy set or the renew set and the text reads the chosen set.
        long getBuyRetActBean = 0, getBuyRetBean = 0, buyRetMoney = 0, buyRetContrubite = 0;
        if (isReq) {
            getBuyRetActBean = getBuyRetActBean();
            getBuyRetBean = getBuyRetBean();
            buyRetMoney = getBuyRetMoney();
            buyRetContrubite = getBuyRetContrubite();
        } else {
            getBuyRetActBean = getRenewRetActBean();
            getBuyRetBean = getRenewRetBean();
            buyRetMoney = getRenewRetMoney();
            buyRetContrubite = getRenewRetContrubite();
        }
        String type = isReq ? "开通" : "续费";
        // Only the money and contrubite amounts shape the text. For example, renewal with 20 and 5
        // gives "续费立返20秀币+5糖果", and both at zero give "".
        if (buyRetMoney > 0 && buyRetContrubite > 0) {
            return type + "立返" + buyRetMoney + "秀币+" + buyRetContrubite + "糖果";
        } else if (buyRetMoney > 0) {
            return type + "立返" + buyRetMoney + "秀币";
        } else if (buyRetContrubite > 0) {
            return type + "立返" + buyRetContrubite + "糖果";
        }
        return "";
    }

    public long getRenewMoney() {
        return renewMoney;
    }

    public int getRenewRetActBean() {
        return renewRetActBean;
    }

    public long getRenewRetBean() {
        return renewRetBean;
    }

    public int getRenewRetContrubite() {
        return renewRetContrubite;
    }

    public int getRenewRetMoney() {
        return renewRetMoney;
    }

    public String getRenewRmb() {
        return renewRmb;
    }

    public void setBuyMoney(long buyMoney) {
        this.buyMoney = buyMoney;
    }

    public void setBuyRetActBean(long buyRetActBean) {
        this.buyRetActBean = buyRetActBean;
    }

    public void setBuyRetBean(long buyRetBean) {
        this.buyRetBean = buyRetBean;
    }

    public void setBuyRetContrubite(int buyRetContrubite) {
        this.buyRetContrubite = buyRetContrubite;
    }

    public void setBuyRetMoney(int buyRetMoney) {
        this.buyRetMoney = buyRetMoney;
    }

    public void setBuyRmb(String buyRmb) {
        this.buyRmb = buyRmb;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public void setRenewMoney(long renewMoney) {
        this.renewMoney = renewMoney;
    }

    public void setRenewRetActBean(int renewRetActBean) {
        this.renewRetActBean = renewRetActBean;
    }

    public void setRenewRetBean(long renewRetBean) {
        this.renewRetBean = renewRetBean;
    }

    public void setRenewRetContrubite(int renewRetContrubite) {
        this.renewRetContrubite = renewRetContrubite;
    }

    public void setRenewRetMoney(int renewRetMoney) {
        this.renewRetMoney = renewRetMoney;
    }

    public void setRenewRmb(String renewRmb) {
        this.renewRmb = renewRmb;
    }

    public String getRenewContent() {
        // Mirrors getOpenContent, using the renew price and rebate fields.
        String content = "续费" + renewRmb + "元/" + getNobleTime();
        if (renewRetMoney > 0) content += " 送" + renewRetMoney + "秀币";
        if (renewRetContrubite > 0) content += "+" + renewRetContrubite + "糖果";
        return content;
    }

    @Override
    public int getNobleLv() {
        return nobleLevel;
    }

}
