/*
 * Pairs a Config holding two long durations, playTime and showTime, with the list of JALine moves,
 * each holding its own start and end point. Both classes have plain getters and setters only, and
 * both extend WboBean.
 */
package com.galnotec.live.room.giftflash.combined;

import com.galnotec.live.app.WboBean;
import com.galnotec.live.room.giftflash.combined.sdk.JALine;

import java.util.List;

public class CombinedBean extends WboBean {

    private Config conf;
    /**
     * Points are in the 900x450 design grid that JADrawable scales to its bounds when drawing.
     */
    private List<JALine> point;

    public Config getConf() {
        return conf;
    }

    public List<JALine> getPoint() {
        return point;
    }

    public void setConf(Config conf) {
        this.conf = conf;
    }

    public void setPoint(List<JALine> point) {
        this.point = point;
    }

    public static final class Config extends WboBean {

        /**
         * No unit or default is enforced here; unset values stay 0.
         */
        private long playTime;
        private long showTime;

        public long getPlayTime() {
            return playTime;
        }

        public long getShowTime() {
            return showTime;
        }

        public void setPlayTime(long playTime) {
            this.playTime = playTime;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }
    }
}
