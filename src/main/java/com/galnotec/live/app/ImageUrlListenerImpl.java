package com.galnotec.live.app;

import com.cq.lib.env.constants.ImageUrlConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Versions the car and gift image URLs by the resource version last seen for the id (from the
 * gift resource loads), so a changed image is fetched again; ids not seen yet use the day's date.
 */
public class ImageUrlListenerImpl implements ImageUrlConstants.ImageUrlListener {

    private static final Map<Long, String> VERSIONS = new ConcurrentHashMap<>();

    public static void recordVersion(long id, String version) {
        if (version != null && !version.isEmpty()) {
            VERSIONS.put(id, version);
        }
    }

    @Override
    public String getVersionFor(long id) {
        String version = VERSIONS.get(id);
        return version != null ? version : ImageUrlConstants.dateVersion;
    }
}
