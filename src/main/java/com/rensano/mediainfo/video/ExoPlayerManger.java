package com.rensano.mediainfo.video;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

/**
 * Builds a player for one video url: set the context and the url, then create() returns a player
 * already prepared with that url (not yet playing).
 */
public class ExoPlayerManger {

    private Context context;
    private String videoUrl;

    public void setBuilderContext(Context context) {
        this.context = context;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public SimpleExoPlayer create() {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        if (videoUrl != null) {
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource
                    .Factory(new DefaultHttpDataSourceFactory(context.getPackageName()))
                    .createMediaSource(Uri.parse(videoUrl));
            player.prepare(mediaSource);
        }
        return player;
    }
}
