/*
 * Supplies the three data sets behind the charge screen (price tiers, banners and equity entries),
 * each as an Observable built on an authenticated GET request. Every fetch ends in onErrorReturn,
 * so a failed request emits a fallback instead of an error: the locally built price list for
 * prices, and an empty list for the other two. The presenter zips all three, so these fallbacks
 * keep one failing request from blanking the whole screen.
 */
package com.galnotec.live.charge;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.charge.bean.EquityBean;
import com.galnotec.live.charge.bean.EquityParentBean;
import com.galnotec.live.charge.newguide.bean.ChargeBannerBean;
import com.galnotec.live.charge.newguide.bean.PriceListBean;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.user.commonmodel.UserModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ChargeV2Model {

    /**
     * Local price list, used when the price list request fails.
     */
    public final List<PriceListBean> buildPriceList() {
        Double rmb5888 = 5888.0D,
                rmb3888 = 3888.0D,
                rmb1688 = 1688.0D,
                rmb648 = 648.0D,
                rmb328 = 328.0D,
                rmb198 = 198.0D,
                rmb98 = 98.0D,
                rmb38 = 38.0D,
                rmb6 = 6.0D;
        // Tiers are emitted in ascending price order, from 6 up to 5888.
        Double[] prices = new Double[]{rmb6, rmb38, rmb98, rmb198, rmb328, rmb648, rmb1688, rmb3888, rmb5888};
        List<PriceListBean> ret = new ArrayList<>();
        for (Double price : prices) {
            PriceListBean bean = new PriceListBean();
            // Each tier's amount is its price times 1000, cast to long; for example, 6.0 gives
            // 6000 and 648.0 gives 648000, and since every price is whole the cast drops nothing.
            long amount = (long) (price * 1000);
            bean.setRmb(price);
            bean.setAmount(amount);
            ret.add(bean);
        }
        return ret;
    }

    public Observable<List<PriceListBean>> fetchPriceList() {
        XiuMap map = XiuMap.login();
        map.add("targetId", String.valueOf(UserModel.getInstance().getUserId()));
        return XOk.get(UrlConstants.rechargePriceList).addXiu(map)
                .asResponseList(PriceListBean.class)
                .onErrorReturn(throwable -> buildPriceList());
    }

    public Observable<List<ChargeBannerBean>> fetchBanners() {
        XiuMap map = XiuMap.login();
        map.add("typeId", String.valueOf(45));

        return XOk.get(UrlConstants.adBannerListV2).addXiu(map)
                .asResponseList(ChargeBannerBean.class)
                .onErrorReturn(throwable -> new ArrayList<>());
    }

    public Observable<List<EquityBean>> fetchEquityList() {
        XiuMap map = XiuMap.login();
        Observable<EquityParentBean> response = XOk.get(UrlConstants.rechargeReturnUserInfo).addXiu(map)
                .asResponse(EquityParentBean.class);
        return response
                  .map(equityParentBean -> {
                      // In RxJava 2 a null returned from map becomes an error, so a response with
                      // no list ends up as the empty list from onErrorReturn below.
                      List<EquityBean> equities = equityParentBean.getList();
                      EquityBean.ActExtra act = equityParentBean.getExtra();
                      // When extra is present, the list is handed to its mixedTo before being
                      // returned; with no extra the list passes through as received.
                      if (act != null) {
                          act.mixedTo(equities);
                      }
                      return equities;
                  })
                  .onErrorReturn(throwable -> new ArrayList<>());
    }
}
