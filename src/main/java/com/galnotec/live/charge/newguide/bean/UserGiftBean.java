/*
 * Carries a gift payload: a price, two counts and a list of goods. The nested GoodsListBean
 * describes each good with string fields, and PriceListBean reuses it for its own goods list.
 * Neither class overrides equals or hashCode, so instances compare by identity.
 */
package com.galnotec.live.charge.newguide.bean;

import com.galnotec.live.app.IKeeper;

import java.util.List;

public class UserGiftBean implements IKeeper {

    /**
     * The same amount, bean, rmb and goodsList fields that PriceListBean holds, with the same
     * types.
     */
    private long amount;
    private long bean;
    private double rmb;
    private List<GoodsListBean> goodsList;

    public long getAmount() {
        return amount;
    }

    public long getBean() {
        return bean;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public double getRmb() {
        return rmb;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBean(long bean) {
        this.bean = bean;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    /**
     * This class is static, so it can be created without an outer UserGiftBean instance.
     */
    public static class GoodsListBean implements IKeeper {

        /**
         * Every field here is a String, including the count and the highlight value. Any number or
         * flag they carry must be parsed by whoever reads them.
         */
        private String goodsCount;
        private String goodsName;
        private String goodsUrl;
        private String unit;
        /**
         * The accessors keep the field's name, giving getIsHighLight and setIsHighLight rather
         * than a boolean-style isHighLight.
         */
        private String isHighLight;

        public String getGoodsCount() {
            return goodsCount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public String getIsHighLight() {
            return isHighLight;
        }

        public String getUnit() {
            return unit;
        }

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }

        public void setIsHighLight(String isHighLight) {
            this.isHighLight = isHighLight;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
