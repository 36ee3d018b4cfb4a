/*
 * Pairs an order-attach type code with a content string, both set through obtain. Each boolean
 * test checks one code: 0, 1, 2, 3 and 6, except isUnion, which covers 4 and 5.
 */
package com.galnotec.live.charge.bean;

import android.text.TextUtils;

import com.galnotec.live.app.IKeeper;

public class ChargeOrderInfo implements IKeeper {
    private int orderAttach;
    private String content;

    public static ChargeOrderInfo obtain(int orderAttach, String content) {
        ChargeOrderInfo orderInfo = new ChargeOrderInfo();
        orderInfo.orderAttach = orderAttach;
        orderInfo.content = content;
        return orderInfo;
    }

    public String getContent() {
        return content;
    }

    public boolean isAdPay() {
        return orderAttach == 3;
    }

    public boolean isLft() {
        return orderAttach == 6;
    }

    /**
     * False for null or empty content, as decided by TextUtils.isEmpty.
     */
    public boolean isSafeContent() {
        return !TextUtils.isEmpty(content);
    }

    public boolean isShanDeBao() {
        return orderAttach == 2;
    }

    /**
     * Both 4 and 5 answer true here, unlike the single-code checks.
     */
    public boolean isUnion() {
        return orderAttach == 5 || orderAttach == 4;
    }

    public boolean isWeb() {
        return orderAttach == 1;
    }

    public boolean isXiu8() {
        return orderAttach == 0;
    }
}
