package com.rensano.picker.preview.sdk;

import android.widget.ProgressBar;

import com.rensano.picker.sdk.PickerLoader;

/**
 * Hides the page's progress bar once PickerLoader reports the load complete.
 */
public final class ProgressLoadCallback implements PickerLoader.Callback {
    public final ProgressBar progressBar;

    public ProgressLoadCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onLoadComplete(boolean gif) {
        ImagePreviewAdapter.hideLoading(progressBar, gif);
    }
}
