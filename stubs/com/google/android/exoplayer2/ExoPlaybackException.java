/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: a playback
 * error. */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
