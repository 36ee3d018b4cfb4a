/*
 * Chrome client that hands alerts, confirms and file choosing to an optional delegate and handles
 * them itself only when there is none. Without a delegate, page alerts and confirms become an app
 * confirm dialog that resolves the JsResult. File choosing then goes to the registered
 * EventListener, or else to the default behaviour. Progress changes are reported to the tracker
 * before the default handling.
 */
package com.galnotec.live.web.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.applog.tracker.Tracker;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.dialog.WboDialogUtils;
import com.rensano.android.activity.R;

public class XChromeClient extends WebChromeClient {
    public final WebChromeClient delegate;
    public EventListener listener;

    public XChromeClient() {
        this(null);
    }

    public XChromeClient(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    public static void cancelResult(JsResult result, DialogInterface dialog) {
        result.cancel();
    }

    /**
     * 进度变化
     *
     * @param view        wv
     * @param newProgress 进度
     */
    @Override
    public void onProgressChanged(final WebView view, int newProgress) {
        Tracker.onProgressChanged(this, view, newProgress);

        super.onProgressChanged(view, newProgress);
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true tells WebView that the app resolves result itself. The confirm button
     * confirms it, the cancel button cancels it, and any dismissal also calls cancel, so closing
     * the dialog without a button still releases the page's waiting script.
     */
    public final boolean showConfirmDialog(WebView view, String message, String cancelText, final JsResult result) {
        ConfirmDialog dialog = WboDialogUtils.createConfirmDialog(view.getContext(),
                view.getContext().getString(R.string.tip),
                message, "确定", cancelText,

                new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int id) {
                        result.cancel();
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int id) {
                        result.confirm();
                        dialog.dismiss();
                    }
                });
        dialog.setOnDismissListener(dialogInterface -> {
            cancelResult(result, dialogInterface);
        });
        dialog.show();
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (delegate != null) {
            return delegate.onJsAlert(view, url, message, result);
        }
        // An alert reuses the confirm dialog, passing an empty cancel label.
        return showConfirmDialog(view, message, "", result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        if (delegate != null) {
            return delegate.onJsConfirm(view, url, message, result);
        }
        return showConfirmDialog(view, message, "取消", result);
    }

    // For Android  >= 5.0
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (delegate != null) {
            return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        Log.d("chromium-ChromeClient", " 调用相册5.0+");
        // Returning true hands the callback to the listener. The listener must then call
        // onReceiveValue, with null to cancel, or the page's file request is never answered.
        if (listener != null) {
            listener.onFileChooser(filePathCallback);
            return true;
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * Single hook for file chooser requests; it receives the ValueCallback that WebView passed in.
     */
    public interface EventListener {
        void onFileChooser(ValueCallback fileUri);
    }
}
