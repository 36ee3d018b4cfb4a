/*
 * Handles the four share-target clicks from the share view. Each click resolves the Activity from
 * a weak reference, sets a platform code on the held ShareInfo and passes it to ShareUtils.share
 * with the callback. Nothing happens if the ShareInfo is null or the Activity has been collected.
 */
package com.galnotec.share;

import android.app.Activity;

import com.cq.lib.third.share.ShareCallback;
import com.cq.lib.third.share.ShareInfo;
import com.cq.lib.third.share.ShareUtils;
import com.galnotec.live.share.view.IShareView;

import java.lang.ref.WeakReference;

public class ShareClickListener implements IShareView.OnShareClickListener {
    /**
     * Weak so this listener does not keep the Activity alive; the reference is raw, so each use
     * casts to Activity.
     */
    public final WeakReference activityRef;
    public final ShareInfo shareInfo;
    public final ShareCallback callback;

    public ShareClickListener(WeakReference activityRef, ShareInfo shareInfo, ShareCallback callback) {
        this.activityRef = activityRef;
        this.shareInfo = shareInfo;
        this.callback = callback;
    }

    @Override
    public void onQzoneClick() {
        Activity activity = (Activity) activityRef.get();
        if (shareInfo == null || activity == null) {
            return;
        }
        // setPlatform changes the one ShareInfo instance this listener holds, so the last clicked
        // target's code stays on it until the next click.
        shareInfo.setPlatform(4);
        ShareUtils.share(shareInfo, activity, callback);
    }

    @Override
    public void onQqClick() {
        Activity activity = (Activity) activityRef.get();
        if (shareInfo == null || activity == null) {
            return;
        }
        shareInfo.setPlatform(3);
        ShareUtils.share(shareInfo, activity, callback);
    }

    @Override
    public void onWxMomentsClick() {
        Activity activity = (Activity) activityRef.get();
        if (shareInfo == null || activity == null) {
            return;
        }
        shareInfo.setPlatform(2);
        ShareUtils.share(shareInfo, activity, callback);
    }

    @Override
    public void onWechatClick() {
        Activity activity = (Activity) activityRef.get();
        if (shareInfo == null || activity == null) {
            return;
        }
        shareInfo.setPlatform(1);
        ShareUtils.share(shareInfo, activity, callback);
    }

}
