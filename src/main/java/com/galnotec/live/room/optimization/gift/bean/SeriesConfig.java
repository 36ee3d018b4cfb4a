/*
 * Holds one stage of a series as an inclusive count range, the delay between clicks, the pause
 * after a stage and a stage picture, all read from JSON by Gson field name. Equality and hashing
 * use only the two bounds, so configs with different timing or picture compare equal.
 */
package com.galnotec.live.room.optimization.gift.bean;

import androidx.annotation.NonNull;

import com.cq.library.json.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.galnotec.live.app.IKeeper;

import java.io.Serializable;

/**
 * 阶段配置
 */

public class SeriesConfig implements IKeeper, Serializable {
    //阶段开始数
    @SerializedName("startCount")
    private int startCount;
    //结束数
    @SerializedName("endCount")
    private int endCount;
    //每次点击时间间隔
    @SerializedName("intervalTime")
    private long intervalTime;
    //点击完成后暂停时间
    @SerializedName("pauseTime")
    private long pauseTime;

    @SerializedName("stagePic")
    private String stagePic;

    public SeriesConfig() {
    }

    /**
     * pauseTime is fixed at 500 ms here, and stagePic stays null.
     */
    public SeriesConfig(int startCount, int endCount, long intervalTime) {
        this.startCount = startCount;
        this.endCount = endCount;
        this.intervalTime = intervalTime;

        this.pauseTime = 500;
    }

    /**
     * Both ends are inclusive: with 1..10, counts 1 and 10 match, 0 and 11 do not.
     */
    public boolean contain(int count) {
        return startCount <= count && endCount >= count;
    }

    public int getStartCount() {
        return startCount;
    }

    public int getEndCount() {
        return endCount;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public String getStagePic() {
        return stagePic;
    }

    /**
     * Changes only the bounds, and with them equals and hashCode, so a config already stored in a
     * hash set would hash differently afterwards.
     */
    public void reset(int startCount, int endCount) {
        this.startCount = startCount;
        this.endCount = endCount;
    }

    @NonNull
    @Override
    public SeriesConfig clone() {
        // Deep copy by JSON round trip with the shared Gson, so only fields Gson serializes are
        // carried over.
        Gson gson = JsonUtils.getGson();
        return gson.fromJson(gson.toJson(this), SeriesConfig.class);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SeriesConfig that = (SeriesConfig) o;

        return startCount == that.startCount && endCount == that.endCount;

    }

    @Override
    public int hashCode() {
        // Example: start 1, end 10 gives 31 + 10 = 41.
        return 31 * startCount + endCount;
    }

}
