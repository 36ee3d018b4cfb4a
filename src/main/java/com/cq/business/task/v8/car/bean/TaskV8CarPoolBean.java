/*
 * Holds one license number from the car pool plus a selected flag, which CarNumberAdapter reads to
 * draw each row and which selectItem changes.
 */
package com.cq.business.task.v8.car.bean;

import androidx.annotation.Keep;

@Keep
public class TaskV8CarPoolBean {

    private boolean selected = false;
    private long licenseId;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(long licenseId) {
        this.licenseId = licenseId;
    }

}
