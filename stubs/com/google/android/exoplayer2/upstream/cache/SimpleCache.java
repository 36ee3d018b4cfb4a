/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: a media cache in
 * one folder. Only one instance may use a folder, as with the real cache. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.DatabaseProvider;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class SimpleCache implements Cache {

    private static final Set<String> lockedFolders = new HashSet<>();

    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
        synchronized (lockedFolders) {
            if (!lockedFolders.add(cacheDir.getAbsolutePath())) {
                throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
            }
        }
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
    }

    @Override
    public File getCacheDir() {
        return cacheDir;
    }

    @Override
    public long getCacheSpace() {
        long total = 0;
        File[] files = cacheDir.listFiles();
        if (files != null) for (File f : files) total += f.length();
        return total;
    }

    public void release() {
        synchronized (lockedFolders) {
            lockedFolders.remove(cacheDir.getAbsolutePath());
        }
    }
}
