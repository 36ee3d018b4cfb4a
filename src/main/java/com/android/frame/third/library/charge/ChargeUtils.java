/*
 * Offers one static entry point that forwards a WeChat payment request to WeChatUtils.charge.
 */
package com.android.frame.third.library.charge;

import android.app.Activity;

import com.android.frame.third.library.weutils.WeChatUtils;

import org.json.JSONObject;

public class ChargeUtils {

    /**
     * The arguments are passed on as they are, with no null checks here.
     */
    public static void chargeWX(Activity activity, JSONObject jsonObject, IChargeListener chargeListener) {
        WeChatUtils.charge(activity, jsonObject, chargeListener);
    }

}
