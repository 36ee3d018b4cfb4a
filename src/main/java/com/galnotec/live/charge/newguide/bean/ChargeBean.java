/*
 * Holds one charge page payload: price options, banners, equity entries and a limit object. Each
 * setter stores the given reference, and each getter returns it as stored, with no copying or
 * checks. A field whose setter has not run stays null.
 */
package com.galnotec.live.charge.newguide.bean;

import com.galnotec.live.app.IKeeper;
import com.galnotec.live.charge.bean.ChargeLimitBean;
import com.galnotec.live.charge.bean.EquityBean;

import java.util.List;

public class ChargeBean implements IKeeper {

    /**
     * The price options in display order. PriceListBean counts two entries as equal when their rmb
     * values match, so calls such as contains or indexOf on this list find entries by price alone.
     */
    private List<PriceListBean> priceListBeans;
    private List<ChargeBannerBean> bannerBeans;
    private List<EquityBean> equityList;
    private ChargeLimitBean limitBean;

    public List<ChargeBannerBean> getBannerBeans() {
        return bannerBeans;
    }

    public List<EquityBean> getEquityList() {
        return equityList;
    }

    public ChargeLimitBean getLimitBean() {
        return limitBean;
    }

    public List<PriceListBean> getPriceListBeans() {
        return priceListBeans;
    }

    public void setBannerBeans(List<ChargeBannerBean> bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setEquityList(List<EquityBean> equityList) {
        this.equityList = equityList;
    }

    public void setLimitBean(ChargeLimitBean limitBean) {
        this.limitBean = limitBean;
    }

    public void setPriceListBeans(List<PriceListBean> priceListBeans) {
        this.priceListBeans = priceListBeans;
    }

}
