/*
 * Data holder pairing a story id with a read count and a version number; @Keep keeps it intact
 * under code shrinking.
 */
package com.rensano.dynamic.bundle.talk.bean;

import androidx.annotation.Keep;

@Keep
public class TalkReadBean {
    /**
     * Read count and version are long, so values beyond the int range are held without overflow.
     */
    private long readCount;
    private String storyId;
    private long version;

    public long getReadCount() {
        return readCount;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
