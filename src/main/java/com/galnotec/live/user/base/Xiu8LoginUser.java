/*
 * Extends the shared user bean with wallet data for the logged-in account: activity beans, an
 * amount, beans, a coupon balance and a recharge flag. Each value is a plain field with a getter
 * and a setter, and none of them is checked or converted.
 */
package com.galnotec.live.user.base;

public class Xiu8LoginUser extends Xiu8User {
    private static final long serialVersionUID = -5689384499269710680L;

    /*
     * 钱包等信息
     */
    private long activityBeans; // 活动豆
    private long amount;
    private long beans; // 秀币
    private long couponBalance; // 优惠券
    /**
     * Held as an int rather than a boolean, and the setter stores any value unchanged, so callers
     * decide how non-zero values are read.
     */
    private int isRecharge;  // 是否充值过

    public long getActivityBeans() {
        return activityBeans;
    }

    public long getAmount() {
        return amount;
    }

    public long getBeans() {
        return beans;
    }

    public long getCouponBalance() {
        return couponBalance;
    }

    public int getIsRecharge() {
        return isRecharge;
    }

    public void setActivityBeans(long activityBeans) {
        this.activityBeans = activityBeans;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBeans(long beans) {
        this.beans = beans;
    }

    public void setCouponBalance(long couponBalance) {
        this.couponBalance = couponBalance;
    }

    public void setIsRecharge(int isRecharge) {
        this.isRecharge = isRecharge;
    }
}
