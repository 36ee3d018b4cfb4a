/*
 * Abstract base for a red bag that keeps a uuid and a limit on reported robs. Subclasses supply
 * the icon id, the bag count, the duration and the message sent when a bag is robbed.
 */
package com.galnotec.live.activities.redbagbase.bean;

import com.galnotec.live.app.WboBean;

import java.util.Map;

public abstract class RedBag extends WboBean {
    private String uuid;
    private int limit;

    public RedBag() {
        this.uuid = "";
        // Integer.MAX_VALUE leaves rob reports uncapped in practice, because the container reports
        // a click only while its counter is below this limit.
        this.limit = Integer.MAX_VALUE;
    }

    public abstract int getRedBagIconId();

    public abstract int getCount();

    public abstract int getDuration();

    public abstract Map<String, Object> getRobMsg();

    public int getLimit() {
        return limit;
    }

    public String getUuid() {
        return uuid;
    }
}
