package com.cq.lib.third.share;

import com.android.frame.third.library.share.IShareListener;

/**
 * Share result callbacks of this module; the platform of the share is set before it starts.
 */
public abstract class ShareCallback extends IShareListener {
}
