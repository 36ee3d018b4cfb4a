/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: a source of
 * media bytes. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
