/*
 * Adapts the QQ SDK's UI callback to the library's share listener. Completion maps to success, an
 * SDK error maps to error code 0 with the SDK message, and cancel maps to cancel. Each of these
 * three callbacks clears the stored listener in a finally block, so only the first one to fire
 * reaches the caller.
 */
package com.android.frame.third.library.qutils;

import com.android.frame.third.library.share.IShareListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享监听
 */
public class ShareQQListener implements IUiListener {

    /**
     * The M listener.
     */
    private IShareListener mListener;

    /**
     * Instantiates a new share qq listener.
     *
     * @param listener the listener
     */
    public ShareQQListener(IShareListener listener) {
        mListener = listener;
    }

    @Override
    public void onComplete(Object response) {
        try {

            // The response content is ignored; any completion counts as success.
            if (mListener != null) {
                mListener.success();
            }

        } finally {
            mListener = null;
        }
    }

    @Override
    public void onError(UiError uiError) {
        try {

            if (mListener != null) {
                mListener.error(0, uiError.errorMessage);
            }

        } finally {
            mListener = null;
        }
    }

    @Override
    public void onCancel() {
        try {

            if (mListener != null) {
                mListener.cancel();
            }

        } finally {
            mListener = null;
        }
    }

    /**
     * Warnings are ignored and do not clear the listener.
     */
    @Override
    public void onWarning(int i) {

    }
}
