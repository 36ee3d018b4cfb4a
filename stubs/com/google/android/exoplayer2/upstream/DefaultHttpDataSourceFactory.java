/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: HTTP sources
 * with a user agent. */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }
}
