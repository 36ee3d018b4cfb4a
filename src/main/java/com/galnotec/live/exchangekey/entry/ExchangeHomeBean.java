/*
 * Holds the home status: 1 or 2 makes isCanShow true, only 2 sets isShowRed, and any other value
 * hides the entry.
 */
package com.galnotec.live.exchangekey.entry;

import androidx.annotation.Keep;

@Keep
public class ExchangeHomeBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCanShow(){
        return status==1 || status == 2;
    }

    public boolean isShowRed(){
        return status==2;
    }
}
