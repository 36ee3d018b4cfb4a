/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: the app's cache
 * index database; the stand-in cache keeps no index, so nothing is opened. */
package com.google.android.exoplayer2.database;

import android.content.Context;

public final class ExoDatabaseProvider implements DatabaseProvider {

    public ExoDatabaseProvider(Context context) {
    }
}
