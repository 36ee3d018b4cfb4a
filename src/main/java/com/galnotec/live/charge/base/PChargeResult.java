/*
 * Callback that a charge flow reports to, on failure or on success.
 */
package com.galnotec.live.charge.base;

import java.util.ArrayList;

/**
 * 通过一个类记录充值的回调
 */
public interface PChargeResult {
    void onChargeFailed(int errorCode, String msg);

    void onChargeSuccess(ArrayList goodsList);
}
