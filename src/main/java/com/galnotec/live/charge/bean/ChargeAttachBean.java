/*
 * Carries a channel code and a numeric order-attach type code; isXiuba tests that code for 0 and
 * isAdPay tests it for 3.
 */
package com.galnotec.live.charge.bean;

import com.galnotec.live.app.WboBean;

public class ChargeAttachBean extends WboBean {
    private int channelCode;
    private int orderAttach; //0:XIUBA支付，1:WEB支付，2:杉德宝支付，3:移动MM支付，4:银联支付，5:联通WO商店支付 6:乐富天
    public int getChannelCode() {
        return channelCode;
    }

    public int getOrderAttach() {
        return orderAttach;
    }

    public boolean isAdPay() {
        return orderAttach == 3;
    }

    public boolean isXiuba() {
        return orderAttach == 0;
    }
}
