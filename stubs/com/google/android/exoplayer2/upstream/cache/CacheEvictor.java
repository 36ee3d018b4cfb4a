/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: decides which
 * cached files go. */
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {

    long getMaxBytes();
}
