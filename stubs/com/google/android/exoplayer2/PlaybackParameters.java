/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: playback speed
 * and pitch. */
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
