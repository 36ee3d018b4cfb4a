/*
 * Holds charge launch options as keys in one Bundle that ChargeBuilder puts into the launch
 * intent; every setter returns this so calls can chain.
 */
package com.galnotec.live.charge.base;

import android.os.Bundle;

public class ChargeParam {

    public final Bundle bundle;
    public double money;

    public ChargeParam() {
        bundle = new Bundle();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public ChargeParam mergeBundle(Bundle bundle) {
        // The current chargeType is written into the incoming bundle before this one is cleared,
        // so chargeType survives the merge while every other earlier key is replaced by the
        // incoming ones.
        bundle.putInt("chargeType", this.bundle.getInt("chargeType"));
        this.bundle.clear();
        this.bundle.putAll(bundle);
        return this;
    }

    public ChargeParam setChargeType(int chargeType) {
        bundle.putInt("chargeType", chargeType);
        return this;
    }

    public ChargeParam setExtra(String extra) {
        bundle.putString("extra", extra);
        return this;
    }

    public ChargeParam setFrom(String from) {
        bundle.putString("from", from);
        return this;
    }

    public ChargeParam setMoney(double money) {
        this.money = money;
        bundle.putDouble("money", money);
        return this;
    }

    public ChargeParam setOrderType(String orderType) {
        bundle.putString("orderType", orderType);
        return this;
    }
}
