/*
 * A selectable price option with a price, two counts, a selection flag and a list of goods. It
 * also serves as a MultiItemEntity for a multi-type list adapter. Equality and hashing rest on rmb
 * alone, so entries with the same price collapse into one in a set or map.
 */
package com.galnotec.live.charge.newguide.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galnotec.live.app.IKeeper;

import java.util.List;
import java.util.Objects;

public class PriceListBean implements IKeeper, MultiItemEntity {
    public static final int TYPE_DEFAULT = 0;
    /**
     * Starts as TYPE_DEFAULT and can be changed through setType. getItemType returns 0 without
     * reading this field.
     */
    private int type = TYPE_DEFAULT;

    private double rmb;
    private long amount;
    private long bean;
    private boolean isSelected;
    /**
     * This field is package-private, so classes in the same package can reach it without the
     * accessors. It uses the same goods type as UserGiftBean.
     */
    List<UserGiftBean.GoodsListBean> goodsList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PriceListBean)) return false;
        PriceListBean that = (PriceListBean) o;
        // Ignores amount, bean, selection and goods. For example, two entries with rmb 6.0 and
        // different amounts are equal. A NaN rmb fails ==, so such an entry equals only itself,
        // through the identity check above.
        return rmb == that.rmb;
    }

    public long getAmount() {
        return amount;
    }

    public long getBean() {
        return bean;
    }

    public List<UserGiftBean.GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public double getRmb() {
        return rmb;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Hashes only rmb, matching equals; -0.0 and 0.0 compare equal, so both hash alike.
        return Objects.hash(rmb == 0.0 ? 0.0 : rmb);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBean(long bean) {
        this.bean = bean;
    }

    public void setGoodsList(List<UserGiftBean.GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
