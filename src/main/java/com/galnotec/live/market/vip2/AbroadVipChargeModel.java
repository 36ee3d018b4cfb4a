/*
 * Builds the two HTTP requests of the membership charge flow as Observables from XOk. One queries
 * an order's status by orderId and is parsed into OrderStatusBean. The other requests a recharge
 * order and returns the raw response string. Both start from a logged-in XiuMap parameter set.
 */
package com.galnotec.live.market.vip2;

import com.cq.business.loginbasic.LoginModel;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.galnotec.live.charge.bean.OrderStatusBean;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.room.zt.FRoomManager;

import io.reactivex.Observable;

public class AbroadVipChargeModel {

    /**
     * 查询订单状态
     */
    public Observable<OrderStatusBean> queryOrderStatus(String orderId) {
        XiuMap params = XiuMap.login();
        params.add("orderId", orderId);
        return XOk.get(UrlConstants.businessOrderState)
                .addXiu(params)
                .asResponse(OrderStatusBean.class);
    }

    /**
     * 请求充值
     */
    public Observable<String> requestCharge(String rmb, String nobleLevel, String buyType) {
        XiuMap map = XiuMap.login();
        // channelCode, type and reffer are fixed values sent with every recharge request of this
        // flow.
        map.put("channelCode", "48");
        map.put("rmb", rmb);
        map.put("remark", "海外贵族购买");
        map.put("loginId", LoginModel.getAccessToken());
        map.put("pid", Xiu8AppInfo.getChannelId());
        map.put("sid", Xiu8AppInfo.getSubChannelId());
        map.put("type", "20");
        map.put("reffer", "noble_buy_google");
        // The JSON is built by plain formatting with no escaping, so values must not contain
        // quotes; for example, nobleLevel "3" and buyType "1" give
        // {"nobleLevel":"3","buyType":"1"}, and a null for either prints as null.
        map.put("extra", String.format("{\"nobleLevel\":\"%s\",\"buyType\":\"%s\"}", nobleLevel + "", buyType));
        long topActivityId = FRoomManager.getTopActivityId();
        long topRoomId = FRoomManager.getTopRoomId();
        // 房间号大于0时才传入
        if (topRoomId > 0) {
            map.put("roomId", topRoomId + "");
        }
        // broadId follows the same rule: a top activity id of zero or below is left out.
        if (topActivityId > 0) {
            map.put("broadId", topActivityId + "");
        }
        return XOk.get(UrlConstants.rechargeOrder)
                .addXiu(map)
                .asResponse(String.class);
    }
}
