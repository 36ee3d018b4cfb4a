package com.galnotec.live.share;

import com.cq.lib.third.share.ShareCallback;

/**
 * Share callback with every outcome handled as nothing to do; callers override only the outcomes
 * they react to and call super first.
 */
public class BaseShareResultListener extends ShareCallback {

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onEnd() {
    }
}
