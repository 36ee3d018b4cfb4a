/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: the selected
 * tracks; not inspected here. */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public final int length = 0;
}
