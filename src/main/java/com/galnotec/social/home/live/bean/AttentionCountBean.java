/*
 * Response bean holding how many followed broadcasters are live, plus the auto-refresh interval,
 * with a fallback when the server sends none.
 */
package com.galnotec.social.home.live.bean;

import com.galnotec.live.app.WboBean;

public class AttentionCountBean extends WboBean {
    //关注的开播个数
    private int count;

    //自动刷新间隔时间，默认20
    private int interval;

    public int getCount() {
        return count;
    }

    /**
     * Non-positive values fall back to 20, so 0 or -5 give 20 while 30 gives 30.
     */
    public int getInterval() {
        return interval <= 0 ? 20 : interval;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
