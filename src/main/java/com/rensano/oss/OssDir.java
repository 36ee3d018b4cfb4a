/*
 * Holds a single OssType, story, and is carried in OssBean's dirs field.
 */
package com.rensano.oss;

import androidx.annotation.Keep;

@Keep
public class OssDir {
    private OssType story;

    public OssType getStory() {
        return story;
    }

    public void setStory(OssType story) {
        this.story = story;
    }
}
