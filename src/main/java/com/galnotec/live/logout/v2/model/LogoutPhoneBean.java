/*
 * Holds a phone area code and mobile number, set and read through plain accessors;
 * LogoutV2Model.fetchPhoneBean parses its server response into this type.
 */
package com.galnotec.live.logout.v2.model;

import com.galnotec.live.app.IKeeper;

public class LogoutPhoneBean implements IKeeper {
    private int areaCode;
    private String mobile;

    public int getAreaCode() {
        return areaCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
