/*
 * Builds the network requests for the wear license-number screens. Each static method sends a GET
 * through XOk with the logged-in XiuMap parameters and returns an Observable of the parsed result.
 * Calls whose response carries no payload are mapped to the value the caller sent. The pool list
 * of ids is wrapped into CarNumberPoolBean objects by toPoolBeans.
 */
package com.galnotec.live.wear.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.wear.bean.CarNumberPoolBean;
import com.galnotec.live.wear.bean.MyCarNumberBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿戴数据中心
 */
public class WearCenterModel {

    //选号客户端返回处理接口
    public static Observable confirmLicense(final String licenseId, final String isSure) {
        // The response body has no data, so the map re-emits isSure, and subscribers learn which
        // choice succeeded from the value they passed in.
        return XOk.get(UrlConstants.licenseChoice)
               .addXiu(XiuMap.login().put("licenseId", licenseId).put("isSure", isSure))
                .asNoResultParser()
                .map(new Function<NoResult, String>() {
                    @Override
                    public String apply(NoResult noResult) throws Exception {
                        return isSure;
                    }
                });
    }

    //更新按钮状态
    public static Observable updateLicenseType(final String licenseId, final String type) {
        // As in confirmLicense, success emits the type that was sent, not a value from the server.
        return XOk.get(UrlConstants.licenseWear).addXiu(XiuMap.login().put("licenseId", licenseId).put("type", type))
                .asNoResultParser()
                .map(new Function<NoResult, String>() {
                    @Override
                    public String apply(NoResult result) throws Exception {
                        return type;
                    }
                });
    }

    //获取车牌列表
    public static Observable getLicensePool(final long lastId) {
        // lastId is sent as text, so 0 becomes "0"; the parsed List<Long> is then turned into
        // beans by toPoolBeans.
        return XOk.get(UrlConstants.licenseList).addXiu(XiuMap.login().put("lastId", String.valueOf(lastId)))
                .asCusListParser(Long.class, "licenseId")
                .map(new Function<List<Long>, List<CarNumberPoolBean>>() {
                    @Override
                    public List<CarNumberPoolBean> apply(List<Long> longs) throws Exception {
                        return toPoolBeans(longs);
                    }
                });
    }

    //获取我的车牌列表
    public static Observable getMyLicenses() {
        return XOk.get(UrlConstants.licenseUser).addXiu(XiuMap.login()).asResponse(MyCarNumberBean.class);
    }

    /**
     * Makes one bean per id, in the same order, setting only licenseId: [1001, 1002] gives two
     * beans, and an empty list gives an empty list.
     */
    public static List toPoolBeans(List<Long> longs) {
        List<CarNumberPoolBean> poolBeans = new ArrayList<>();
        for (int i = 0; i < longs.size(); i++) {
            Long aLong = longs.get(i);
            CarNumberPoolBean bean = new CarNumberPoolBean();
            bean.setLicenseId(aLong);
            poolBeans.add(bean);
        }
        return poolBeans;
    }
}
