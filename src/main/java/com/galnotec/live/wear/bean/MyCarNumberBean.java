/*
 * Extends the car-list data with a noble level, a license-held flag and the list of owned
 * licenses. Each nested license entry reuses the inherited static formatters to render its
 * acquisition date and expiry countdown. Its statas value is exposed as a worn flag.
 */
package com.galnotec.live.wear.bean;

import androidx.annotation.Keep;

import com.galnotec.live.app.IKeeper;

import java.util.List;

@Keep
public class MyCarNumberBean extends MyCarListBean {

    private int hasLicense;
    private int nobleLevel;
    private List<LicenseListBean> licenseList;

    public int getHasLicense() {
        return hasLicense;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setHasLicense(int hasLicense) {
        this.hasLicense = hasLicense;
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

    /**
     * One owned license. Its getters return display labels rather than raw timestamps.
     */
    public static class LicenseListBean implements IKeeper {

        private long getTime;
        private long licenseExpire;
        private long licenseId;
        private int nobleLevel;
        private int statas;


        /**
         * Returns the formatted acquisition label, not the raw long passed to the setter.
         */
        public String getGetTime() {
            return timeStamp2Date(getTime);
        }

        public String getLicenseExpire() {
            return formatTime(licenseExpire);
        }

        public long getLicenseId() {

            return licenseId;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }

        /**
         * Nonzero means worn. The fragment sets 1 on the worn license and 0 on all others.
         */
        public boolean getStatas() {
            return statas != 0;
        }

        public void setGetTime(long getTime) {
            this.getTime = getTime;
        }

        public void setLicenseExpire(long licenseExpire) {
            this.licenseExpire = licenseExpire;
        }

        public void setLicenseId(long licenseId) {
            this.licenseId = licenseId;
        }

        public void setNobleLevel(int nobleLevel) {
            this.nobleLevel = nobleLevel;
        }

        public void setStatas(int statas) {
            this.statas = statas;
        }
    }
}
