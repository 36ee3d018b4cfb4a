/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the harvest
 * singleton; no data is gathered or sent. */
package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.harvest.process.LogTrackDataProcess;

public class Harvest {

    private static final Harvest instance = new Harvest();
    private final Harvester harvester = new Harvester();
    private final HarvestConnection harvestConnection = new HarvestConnection();

    public static Harvest getInstance() {
        return instance;
    }

    public Harvester getHarvester() {
        return harvester;
    }

    public HarvestConnection getHarvestConnection() {
        return harvestConnection;
    }

    public static class Harvester {

        private long disabledUntil;

        public void immediatelyInitMobileAgent() {
        }

        public void doDisabledTimeout(long millis) {
            // Only records when the disable period ends; nothing reads it, so harvesting is never
            // held off.
            disabledUntil = System.currentTimeMillis() + millis;
        }
    }

    public static class HarvestConnection {

        private final LogTrackDataProcess logTrackDataProcess = new LogTrackDataProcess();

        public LogTrackDataProcess getLogTrackDataProcess() {
            return logTrackDataProcess;
        }
    }
}
