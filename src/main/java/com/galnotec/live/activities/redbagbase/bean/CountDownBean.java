/*
 * Read-only holder that pairs a name with an integer countdown value; it declares no setters.
 */
package com.galnotec.live.activities.redbagbase.bean;

import com.galnotec.live.app.WboBean;

public class CountDownBean extends WboBean {
    private String name;
    private int countdown;

    public int getCountdown() {
        return countdown;
    }

    public String getName() {
        return name;
    }
}
