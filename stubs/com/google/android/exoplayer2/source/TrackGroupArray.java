/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: the tracks
 * of the media; not inspected here. */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length = 0;
}
