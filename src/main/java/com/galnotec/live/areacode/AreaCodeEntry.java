/*
 * One area-code record as read from the fetched JSON. AreaCodeUtils.groupByLetter later sets its
 * head flag, and the adapter displays it.
 */
package com.galnotec.live.areacode;

import com.galnotec.live.app.WboBean;

public class AreaCodeEntry extends WboBean {

    private String areaCode;

    private String en;

    /**
     * True only for the first record of each letter group after groupByLetter. The adapter shows a
     * letter header for it, and the side bar scrolls to it.
     */
    private boolean isHead;

    /**
     * Compared with A to Z when grouping. Records whose value is not a single letter are left out
     * of the grouped list.
     */
    private String locale;

    private String zh;

    public String getAreaCode() {
        return areaCode;
    }

    public String getEn() {
        return en;
    }

    public String getLocale() {
        return locale;
    }

    public String getZh() {
        return zh;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }
}
