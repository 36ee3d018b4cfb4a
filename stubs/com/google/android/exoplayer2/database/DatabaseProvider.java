/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: where the cache
 * index is stored. */
package com.google.android.exoplayer2.database;

public interface DatabaseProvider {
}
