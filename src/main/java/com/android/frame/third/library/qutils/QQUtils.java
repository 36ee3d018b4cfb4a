/*
 * Shares an IShareInfo to QQ or QZone through the QQ SDK. Each share builds a Bundle from the
 * info, creates a Tencent instance for the activity, wraps the caller's listener in a
 * ShareQQListener and stores that wrapper in the static field before starting the share. The
 * hosting activity must pass its results to onActivityResult, which delivers a result to the
 * stored wrapper once and then clears it.
 */
package com.android.frame.third.library.qutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.frame.third.library.share.IShareInfo;
import com.android.frame.third.library.share.IShareListener;
import com.android.frame.third.library.utils.KeyUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ and QZone share through the QQ SDK (app id from the manifest meta-data, KeyUtils). The SDK
 * answers through the hosting activity's onActivityResult, which calls onActivityResult here.
 */
public class QQUtils {

    /**
     * Holds only the listener of the latest share: each share call overwrites it, so an earlier
     * share still waiting for a result no longer receives one.
     */
    private static ShareQQListener shareListener;

    private static Tencent createTencent(Activity activity) {
        // A new Tencent instance is made on every call, from the QQ app id read by KeyUtils and
        // the application context.
        return Tencent.createInstance(KeyUtils.getQQ_AppId(activity), activity.getApplicationContext());
    }

    /**
     * 分享QQ
     */
    public static void shareQQ(IShareInfo info, Activity activity, IShareListener listener) {
        shareListener = new ShareQQListener(listener);
        createTencent(activity).shareToQQ(activity, qqParams(info), shareListener);
    }

    /**
     * 分享QQ, with QZone opened from the same share dialog.
     */
    public static void shareQQAndQZ(IShareInfo info, Activity activity, IShareListener listener) {
        Bundle params = qqParams(info);
        // Same content as a plain QQ share, plus the flag that opens QZone from the same dialog.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        shareListener = new ShareQQListener(listener);
        createTencent(activity).shareToQQ(activity, params, shareListener);
    }

    /**
     * 分享QQ空间
     */
    public static void shareQZone(IShareInfo info, Activity activity, IShareListener listener) {
        Bundle params = new Bundle();
        // QZone uses its own image-text type, and its image goes in a list rather than a single
        // string.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, info.getTitle());
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, info.getContent());
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, info.getUrl());
        ArrayList<String> images = new ArrayList<>();
        // An empty image url is left out, so the list is empty rather than holding an empty entry.
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            images.add(info.getImageUrl());
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        shareListener = new ShareQQListener(listener);
        createTencent(activity).shareToQzone(activity, params, shareListener);
    }

    private static Bundle qqParams(IShareInfo info) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, info.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, info.getContent());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, info.getUrl());
        // The image key is omitted when the url is empty, so QQ gets no empty image url.
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, info.getImageUrl());
        }
        return params;
    }

    /**
     * Hands the QQ SDK's activity result to the listener of the last share.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no pending share is ignored; clearing the field after delivery keeps a
        // second result from reaching the same listener.
        if (shareListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
            shareListener = null;
        }
    }
}
