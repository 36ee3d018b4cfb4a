/*
 * A value object for one discount entry, made of five strings and a selected flag. Equality and
 * hashing use all six fields, so two entries that differ only in selection are not equal.
 */
package com.galnotec.live.charge.newguide.bean;

import com.galnotec.live.app.IKeeper;

import java.util.Objects;

public class DiscountListBean implements IKeeper {
    private String rowguid;
    private String url;
    private String discount;
    private String grade;
    private String overTime;
    /**
     * This flag is part of equals and hashCode. Toggling it on an entry held in a HashSet, or used
     * as a HashMap key, changes its hash, and the entry can no longer be found there.
     */
    private boolean selected;

    /**
     * Leaves every string null and selected false, so callers can fill the entry through the
     * setters.
     */
    public DiscountListBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DiscountListBean)) return false;
        DiscountListBean that = (DiscountListBean) o;
        // Returns true only when the flag and all five strings match. Objects.equals treats two
        // nulls as equal, so entries with the same unset fields still compare equal.
        return !(selected != that.selected ||
                !Objects.equals(rowguid, that.rowguid) ||
                !Objects.equals(url, that.url) ||
                !Objects.equals(discount, that.discount) ||
                !Objects.equals(grade, that.grade) ||
                !Objects.equals(overTime, that.overTime));
    }

    public String getDiscount() {
        return discount;
    }

    public String getGrade() {
        return grade;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getRowguid() {
        return rowguid;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        return Objects.hash(rowguid, url, discount, grade, overTime, selected);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setRowguid(String rowguid) {
        this.rowguid = rowguid;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets all six fields at once and checks none of the arguments.
     */
    public DiscountListBean(String rowguid, String url, String discount, String grade, String overTime, boolean selected) {
        this.rowguid = rowguid;
        this.url = url;
        this.discount = discount;
        this.grade = grade;
        this.overTime = overTime;
        this.selected = selected;
    }
}
