/*
 * Pairs tier display data with sale info so both travel as one object. Each part stays null until
 * its setter is called.
 */
package com.galnotec.live.market.vip2.bean;

import androidx.annotation.Keep;

@Keep
public class Vip2Data {
    private NobleDataBean nobleDataBean;
    private NobleSaleInfoBean nobleSaleInfoBean;
    public void setNobleDataBean(NobleDataBean nobleDataBean) {
        this.nobleDataBean = nobleDataBean;
    }

    public void setNobleSaleInfoBean(NobleSaleInfoBean nobleSaleInfoBean) {
        this.nobleSaleInfoBean = nobleSaleInfoBean;
    }

    public NobleDataBean getNobleDataBean() {
        return nobleDataBean;
    }

    public NobleSaleInfoBean getNobleSaleInfoBean() {
        return nobleSaleInfoBean;
    }
}
