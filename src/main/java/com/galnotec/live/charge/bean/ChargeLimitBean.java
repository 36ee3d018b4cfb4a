/*
 * Holds per-channel charge limits where -1 means no limit; def gives canWx a 500 cap and leaves
 * canAli unlimited.
 */
package com.galnotec.live.charge.bean;

import androidx.annotation.Keep;

@Keep
public class ChargeLimitBean {
    private long a;
    private long w;

    public static ChargeLimitBean def() {
        ChargeLimitBean bean = new ChargeLimitBean();
        bean.w = 500L;
        bean.a = -1L;
        return bean;
    }

    public boolean canAli(double money) {
        //-1表示该渠道无限额
        return a == -1 || money < a;
    }

    public boolean canWx(double money) {
        // The bound is strict: with def, 499.5 passes and 500 fails.
        return w == -1 || money < w;
    }

    public long getMax() {
        return Math.max(a, w);
    }
}
