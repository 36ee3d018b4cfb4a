package com.rensano.android.abroad.charge;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;

import java.util.List;

import io.reactivex.Observable;

/**
 * Server side of Google Play billing: the price list, creating an order for a price, and handing a
 * purchase (its JSON and signature) to the server, which verifies it and credits the order.
 */
public class GoogleBillingModel {

    /** Order type of a plain coin charge, as ChargeV2Activity orders it. */
    public static final String ORDER_TYPE_CHARGE = "19";

    public Observable<GooglePayBean> verifyOrder(String originalJson, String signature, String orderId) {
        return XOk.postForm(UrlConstants.googlePayNotify)
                .addXiu(XiuMap.login()
                        .add("originalJson", originalJson)
                        .add("signature", signature)
                        .add("orderId", orderId))
                .asResponse(GooglePayBean.class);
    }

    public Observable<List<com.galnotec.live.charge.model.ChargeValueList>> fetchPriceList() {
        return XOk.get(UrlConstants.rechargePriceList)
                .addXiu(XiuMap.login().add("payType", "google"))
                .asResponseList(com.galnotec.live.charge.model.ChargeValueList.class);
    }

    /** Creates the server order for the amount and emits its id. */
    public Observable<String> createOrder(long money) {
        return XOk.postForm(UrlConstants.rechargeOrder)
                .addXiu(XiuMap.login()
                        .add("rmb", String.valueOf(money))
                        .add("type", ORDER_TYPE_CHARGE)
                        .add("payType", "google"))
                .asCusResultParser(String.class, "orderId");
    }
}
