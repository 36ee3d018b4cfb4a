package com.rensano.android.abroad.charge;

import androidx.annotation.Keep;

/**
 * The server's answer to a verified Google Play purchase ("money/recharge/googlePayNotify"): the
 * order it credited and the balance after it.
 */
@Keep
public class GooglePayBean {
    private String orderId;
    private int status;
    private long moneyBalance;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMoneyBalance() {
        return moneyBalance;
    }

    public void setMoneyBalance(long moneyBalance) {
        this.moneyBalance = moneyBalance;
    }
}
