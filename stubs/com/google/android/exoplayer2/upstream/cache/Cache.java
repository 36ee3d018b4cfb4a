/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: a media cache. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface Cache {

    File getCacheDir();

    long getCacheSpace();
}
