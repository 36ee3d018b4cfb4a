/* Stand-in for the QQ open SDK (com.tencent), which no registry serves: the entry point.
 * A share with a target link opens the SDK's AssistActivity for a result, which answers at once as
 * a sent share (QQ is not on these machines); onActivityResultData hands that answer to the
 * listener's onComplete (a cancel to onCancel). A share without a link ends with an error. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.common.AssistActivity;
import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Request codes of a share to QQ and to QZone. */
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** The SDK's error code for a request it can't send. */
    public static final int ERROR_PARAM = -5;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            if (listener != null) listener.onError(new UiError(ERROR_PARAM, "分享链接为空", null));
            return;
        }
        activity.startActivityForResult(new Intent(activity, AssistActivity.class).putExtras(params)
                .putExtra("appid", appId), requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE || listener == null) return false;
        String response = data == null ? null : data.getStringExtra(AssistActivity.KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_PARAM, e.getMessage(), response));
        }
        return true;
    }
}
