/*
 * Supplies noble data as RxJava observables for callers to subscribe to. loadNobleData downloads
 * the static noble config as text and maps it through parseNobleData into a NobleDataBean.
 * fetchSaleInfo sends a request carrying login parameters and parses the response into
 * NobleSaleInfoBean.
 */
package com.galnotec.live.market.vip2.modle;

import com.cq.lib.env.constants.UrlStaticResourceConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.market.vip2.bean.NobleDataBean;
import com.galnotec.live.market.vip2.bean.NobleSaleInfoBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class NobleV2Model {
    /**
     * Parsing happens inside the flatMap step, so it runs on whatever thread delivers the
     * downloaded string.
     */
    public static ObservableSource<NobleDataBean> parseNobleData(String s) {
        return Observable.just(JsonUtils.jsonToObject(s, NobleDataBean.class));
    }

    public Observable<NobleDataBean> loadNobleData() {
        return XOk.get(UrlStaticResourceConstants.nobleConfigUrl).asString()
            .flatMap(new Function<String, ObservableSource<NobleDataBean>>() {
                @Override
                public ObservableSource<NobleDataBean> apply(String s) {
                    return parseNobleData(s);
                }
            });
    }

    public Observable<NobleSaleInfoBean> fetchSaleInfo() {
        return XOk.get(UrlConstants.nobleSaleInfo).addXiu(XiuMap.login()).asResponse(NobleSaleInfoBean.class);
    }
}
