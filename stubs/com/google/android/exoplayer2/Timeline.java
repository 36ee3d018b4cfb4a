/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: the structure
 * of the media being played; a single progressive file has one period. */
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getPeriodCount() {
            return 0;
        }
    };

    public abstract int getPeriodCount();

    public boolean isEmpty() {
        return getPeriodCount() == 0;
    }
}
