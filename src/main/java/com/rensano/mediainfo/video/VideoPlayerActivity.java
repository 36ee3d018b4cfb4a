/*
 * Plays one video full screen and hands back how far it got. onCreate builds the preview view,
 * seeks it to the passed start position and loads the path. onPause pauses playback, finish
 * returns the current position as the result, and onDestroy detaches the view.
 */
package com.rensano.mediainfo.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full-screen player for one video ("VIDEO_PATH", a file path or URL), starting at
 * "PLAYCURRENTPOSITION" if given. Leaving returns RESULT_OK with the position reached, in
 * milliseconds, under {@link #PLAYCURRENTPOSITION}.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    public static final String VIDEO_PATH = "VIDEO_PATH";
    public static final String PLAYCURRENTPOSITION = "PLAYCURRENTPOSITION";

    private VideoPreviewView previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewView = new VideoPreviewView(this);
        setContentView(previewView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Intent intent = getIntent();
        String path = intent.getStringExtra(VIDEO_PATH);
        // With no path there is nothing to play, so the screen closes at once; finish still
        // returns RESULT_OK, because the view was created just above.
        if (path == null || path.isEmpty()) {
            finish();
            return;
        }
        // The start position is set before the path is loaded, so playback can begin from it; the
        // long extra is cast to int, so only values within int range survive.
        previewView.setCurrentPosition((int) intent.getLongExtra(PLAYCURRENTPOSITION, 0L));
        previewView.setVideoPath(path);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (previewView != null) {
            previewView.pause();
        }
    }

    @Override
    public void finish() {
        if (previewView != null) {
            Intent data = new Intent();
            data.putExtra(PLAYCURRENTPOSITION, previewView.getCurrentPosition());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (previewView != null) {
            previewView.onDetached();
        }
        super.onDestroy();
    }
}
