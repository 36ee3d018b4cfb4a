/*
 * Builds the three network requests of the exchange-key feature as RxJava Observables: a home
 * status query, a details list and the exchange of one code. Each is a GET carrying the login
 * parameter map from XiuMap and parsed into its own bean. Only the home query turns an error into
 * a default bean; the other two pass errors on to their subscriber.
 */
package com.galnotec.live.exchangekey;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.exchangekey.entry.ExchangeDetailsBean;
import com.galnotec.live.exchangekey.entry.ExchangeHomeBean;
import com.galnotec.live.exchangekey.entry.ExchangeOptBean;

import io.reactivex.Observable;

public class ExchangeKeyModel {

    /**
     * Fallback for fetchHome: any error gives a bean with status 0, which
     * ExchangeHomeBean.isCanShow reports as false.
     */
    public static ExchangeHomeBean fetchHomeError(Throwable error) {
        ExchangeHomeBean data = new ExchangeHomeBean();
        data.setStatus(0);
        return data;
    }

    public Observable<ExchangeHomeBean> fetchHome() {
        return XOk.get(UrlConstants.systemExchangeHome)
                .addXiu(XiuMap.login())
                .asResponse(ExchangeHomeBean.class)
                .onErrorReturn(ExchangeKeyModel::fetchHomeError);
    }

    /**
     * Errors are not caught here, so they reach the subscriber's error callback, as handled in
     * ExchangeKeyPresenter.loadDetails.
     */
    public Observable<ExchangeDetailsBean> fetchDetails(){
        return XOk.get(UrlConstants.systemExchangeDetails)
                .addXiu(XiuMap.login())
                .asResponse(ExchangeDetailsBean.class);
    }

    public Observable<ExchangeOptBean> fetchExchange(String keyCode){
        return XOk.get(UrlConstants.systemExchangeOpt)
                .addXiu(XiuMap.login().add("exchangeCode",keyCode))
                .asResponse(ExchangeOptBean.class);
    }
}
