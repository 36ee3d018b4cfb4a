/*
 * Holds a batch of option entries together with delay and show timing values, all read only
 * through getters.
 */
package com.galnotec.room.zt.u.content.options;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class OptionListData {
    private final int delayTime;
    private final int showTime;
    /**
     * Starts empty and is never reassigned, so getList never returns null.
     */
    private final List<OptionData> list = new ArrayList<>();

    /*
     * Constructor
     * */
    public OptionListData() {
        delayTime = 0;
        showTime = 0;
    }


    public int getDelayTime() {
        return delayTime;
    }

    public int getShowTime() {
        return showTime;
    }

    /**
     * Returns the live list, not a copy, so entries a caller adds are seen by every later call.
     */
    public List<OptionData> getList() {
        return list;
    }
}
