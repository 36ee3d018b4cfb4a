/*
 * Implements the WebJsV2 bridge that a page calls into, forwarding nearly every call to a WebFun
 * bound to the same WebView and activity. Calls carrying funCall, jsonP and callId are answered
 * later through WebFun's callFunction, using those identifiers. Only two pieces of logic stay
 * here. One is closing the host, which depends on whether a WebDialog was supplied. The other is
 * the CallFc page, whose data is sent straight to the current room activity.
 */
package com.galnotec.live.web.v2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.galnotec.live.web.WebDialog;
import com.galnotec.live.web.v2.bean.WebAlertBean;
import com.galnotec.live.web.v2.bean.WebShareBean;
import com.galnotec.live.web.view.CustomWebView;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;

public class BridgeV2App extends WebJsV2 {

	private final Activity mActivity;
	/**
	 * Null when the bridge serves an activity; mIsDialog records at construction which case
	 * applies.
	 */
	private final WebDialog mDialog;
	private final boolean mIsDialog;

	private final WebFun mWebFun;

	public BridgeV2App(Activity activity, CustomWebView webView) {
		this(activity, webView, null);
	}

	public BridgeV2App(Activity activity, CustomWebView webView, WebDialog dialog) {
		mActivity = activity;
		mWebFun = new WebFun(webView, activity);
		mIsDialog = dialog != null;
		this.mDialog = dialog;
	}


	public void destroy() {
	}

	@Override
	public void closeWebView() {
		// Posted to the UI thread through WebFun before touching the dialog or activity. A dialog
		// host is cancelled; otherwise the activity is finished.
		mWebFun.runOnUiThread(() -> {
			// 打开的是Activity则直接finish
			if (mIsDialog) {
				Dialog dialog = mDialog;
				if (dialog != null) {
					dialog.cancel();
				}
			} else {
				if (mActivity != null) {
					mActivity.finish();
				}
			}
		});
	}

	@Override
	public void resizeWindow(int width, int height, int gravity) {
		// 未实现
	}

	@Override
	public void insertImage(String funCall, String jsonP, String callId, String base64) {
		mWebFun.insertImage(funCall, jsonP, callId, base64);
	}

	@Override
	public void reloadWebView() {
		mWebFun.reloadWebView();
	}

	@Override
	public void openContainer(String name) {
		mWebFun.openContainer(name);
	}

	@Override
	public void closeContainer(String name) {
		mWebFun.closeContainer(name);
	}

	@Override
	public void startNativePage(String pageName, Bundle bundle) {
		// 小目标打开直播间字段很特殊暂独立处理
		if ("CallFc".equals(pageName)) {
			// Looks up the room activity for this activity and drops the message when there is
			// none. The bundle must be non-null on this path, since fc and result are read from
			// it.
			FRoomActivity fRoomActivity = FRoomManager.getActivity(mActivity);
			if (fRoomActivity != null) {
				String callFc = bundle.getString("fc");
				String result = bundle.getString("result");
				fRoomActivity.sendMessage(callFc, result);
			}
		} else {
			// All other page names go to WebFun.startPage on the UI thread.
			mWebFun.startNativePage(pageName, bundle);
		}
	}

	@Override
	public void startWebActivity(String url, boolean isTransparent) {
		mWebFun.startWebActivity(url, isTransparent);
	}

	@Override
	public void sendMsg2Socket(String data) {
		mWebFun.sendMsg2Socket(data);
	}

	@Override
	public void htmlReady() {
		mWebFun.htmlReady();
	}

	@Override
	public void share(String funCall, String jsonP, String callId, WebShareBean data) {
		mWebFun.shareToPlatform(funCall, jsonP, callId, data);
	}

	@Override
	public void showShareView(String funCall, String jsonP, String callId, WebShareBean bean) {
		mWebFun.showShareDialogSafely(funCall, jsonP, callId, bean);
	}
	@Override
	public void nativeAlert(String funCall, String jsonP, String callId, WebAlertBean data) {
		mWebFun.nativeAlert(funCall, jsonP, callId, data);
	}

	@Override
	public void swapToken(String funCall, String jsonP, String callId) {
		mWebFun.swapToken(funCall, jsonP, callId);
	}


	@Override
	public void funCallback(String jsonP, String callId, String params, String funCall) {
		// Lets the page invoke a JS callback by name through the same path the native replies use.
		mWebFun.callFunction(jsonP, callId, params, funCall);
	}

	public void snapScreen() {
		mWebFun.snapScreen();
	}
}
