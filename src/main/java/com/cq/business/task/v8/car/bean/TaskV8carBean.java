/*
 * Adds the user's license data to the car entry: an ownership value, a noble level and a list of
 * licenses. Each license formats its own times through the parent's static helpers.
 * WearCenterModel parses the user-car request into this type, and the presenter passes it to the
 * view's showLicenseList.
 */
package com.cq.business.task.v8.car.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 车牌 实体
 */
@Keep
public class TaskV8carBean extends TaskV8CarListBean {

    /**
     * Unlike the parent's flags, hasLicense is returned as the raw int with no boolean conversion.
     */
    private int hasLicense;
    private int nobleLevel;
    private List<LicenseListBean> licenseList;

    public int getHasLicense() {
        return hasLicense;
    }

    public void setHasLicense(int hasLicense) {
        this.hasLicense = hasLicense;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public List<LicenseListBean> getLicenseList() {
        return licenseList;
    }

    public void setLicenseList(List<LicenseListBean> licenseList) {
        this.licenseList = licenseList;
    }

    @Keep
    public static class LicenseListBean {
        private long licenseId;
        private int statas;
        private int nobleLevel;
        private long licenseExpire;
        private long getTime;

        public String getGetTime() {
            return timeStamp2Date(getTime);
        }

        public void setGetTime(long getTime) {
            this.getTime = getTime;
        }

        public String getLicenseExpire() {
            return formatTime(licenseExpire);
        }

        public void setLicenseExpire(long licenseExpire) {
            this.licenseExpire = licenseExpire;
        }

        public long getLicenseId() {
            return licenseId;
        }

        public void setLicenseId(long licenseId) {
            this.licenseId = licenseId;
        }

        /**
         * Any nonzero statas reads as true.
         */
        public boolean getStatas() {
            return statas != 0;
        }

        public void setStatas(int statas) {
            this.statas = statas;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }

        public void setNobleLevel(int nobleLevel) {
            this.nobleLevel = nobleLevel;
        }
    }
}
