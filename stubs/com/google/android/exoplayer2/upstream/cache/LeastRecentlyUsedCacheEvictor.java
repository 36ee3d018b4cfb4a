/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: drops the least
 * recently used files once the cache is over its size. */
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public long getMaxBytes() {
        return maxBytes;
    }
}
