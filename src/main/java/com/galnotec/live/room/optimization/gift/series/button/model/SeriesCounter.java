/*
 * Counts consecutive sends for one key and maps each count to a stage config taken from a list
 * sorted by end count. Only one counter exists at a time, held in a static field; obtain replaces
 * it whenever the key changes, and a new counter starts again at 1. Counts beyond the last
 * configured stage are served by overflow configs, each extended from the previous one.
 */
package com.galnotec.live.room.optimization.gift.series.button.model;

import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.room.optimization.gift.bean.SeriesConfig;

import java.util.ArrayList;
import java.util.Collections;

public class SeriesCounter {

    public String key;
    /**
     * Starts at 1 because the first send is counted; nextStagePic moves it forward one step at a
     * time.
     */
    public int currentCount = 1;
    public ArrayList<SeriesConfig> configs;
    public SeriesConfig overflowConfig;

    public static SeriesCounter instance;

    /**
     * Reuses the held counter only for an equal key; a new key builds a new counter and sorts the
     * given list in place, so the caller's list is reordered too.
     */
    public static SeriesCounter obtain(String key, ArrayList<SeriesConfig> configs) {
        if (instance == null || !instance.key.equals(key)) {
            instance = new SeriesCounter(key);
            instance.configs = configs;
            instance.sortConfigs();
        }
        return instance;
    }

    public SeriesCounter(String key) {
        this.key = key == null ? "" : key;
    }

    public final void sortConfigs() {
        if (configs == null) return;
        Collections.sort(configs, (o1, o2) -> o1.getEndCount() - o2.getEndCount());
    }

    public int getCount() {
        return currentCount;
    }

    /**
     * Configured stages are checked first in ascending end order; past them, the cached overflow
     * config is kept while it still contains the count and is extended only when the count leaves
     * it.
     */
    public SeriesConfig findConfig(int count) {
        for (SeriesConfig config : configs) {
            if (config.contain(count)) return config;
        }
        if (overflowConfig == null) {
            overflowConfig = extendConfig(configs.get(configs.size() - 1));
        } else if (!overflowConfig.contain(count)) overflowConfig = extendConfig(overflowConfig);
        return overflowConfig;
    }

    public final SeriesConfig extendConfig(SeriesConfig config) {
        SeriesConfig lastConfig = configs.get(configs.size() - 1);
        SeriesConfig seriesConfig = config.clone();
        // Worked example: if the last config ends at 10, the first overflow built from it gets
        // reset(11, 21), and the next, built from that overflow, gets reset(22, 32).
        seriesConfig.reset(config.getEndCount() + 1, config.getEndCount() + lastConfig.getEndCount() + 1);
        return seriesConfig;
    }

    public boolean hasConfigs() {
        return !DataUtil.isEmpty(configs);
    }

    // Stage picture of the config preceding the one that contains the current count
    public String getCurrentStagePic() {
        // Count 1 has no earlier stage; if no config contains the count, the loop runs to the end
        // and the last config's picture is returned.
        if (currentCount == 1) return null;
        if (DataUtil.isEmpty(configs)) return null;
        SeriesConfig tempConfig = null;
        for (SeriesConfig config : configs) {
            if (config.contain(currentCount)) break;
            tempConfig = config;
        }
        return tempConfig == null ? null : tempConfig.getStagePic();
    }

    public String nextStagePic() {
        if (DataUtil.isEmpty(configs)) {
            currentCount++;
            return null;
        }

        // The counter is incremented before the lookup, and a picture comes back only when the new
        // count equals a stage's end count; with ends 10 and 20, moving from 9 to 10 returns the
        // first stage's picture and moving from 10 to 11 returns null.
        SeriesConfig config = findConfig(++currentCount);
        if (config != null && config.getEndCount() == currentCount) {
             return config.getStagePic();
        }
        return null;

    }

    public SeriesConfig getNextConfig() {
        // Looks ahead one count without changing currentCount.
        return findConfig(currentCount + 1);
    }

}
