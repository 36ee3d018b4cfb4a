/*
 * Sends results and lifecycle notices from native code to the page in a CustomWebView. Calls are
 * posted to the activity's UI thread. When the activity is a LifecycleOwner, this object observes
 * it from construction until ON_DESTROY and posts a subCourseStatus message on pause and on a
 * later resume. Those messages are sent only once the WebView reports ready.
 */
package com.galnotec.live.web.v2;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.cq.library.utils.StringExKt;
import com.galnotec.live.web.bridge.JsResultWrapper;
import com.galnotec.live.web.view.CustomWebView;

/**
 * 回调
 */

public class WebCallback implements LifecycleObserver {

	public final CustomWebView webView;
	public final Activity activity;
	/**
	 * True from ON_PAUSE until ON_DESTROY. It gates the resume notice, so the first resume after
	 * creation sends nothing.
	 */
	public boolean paused;

	public WebCallback(CustomWebView webView, Activity activity) {
		this.activity = activity;
		this.webView = webView;
		this.paused = false;
		if (activity instanceof LifecycleOwner) {
			((LifecycleOwner) activity).getLifecycle().addObserver(this);
		}
	}


	public void callFunction(String jsonp, String callId, String params, String fc) {
		// Drops the call when there is no callback name to invoke, or no activity or view to
		// deliver it through.
		if (StringExKt.isNullOrBlank(jsonp)
			|| activity == null
			|| webView == null) return;
		Log.d("chromium-WebCallback", "funCall:" + jsonp + ",callId:" + callId + ",params:" + params + ",fc:" + fc);

		// WebView methods must be called on the UI thread, so delivery is posted there.
		runOnUiThread(() -> dispatchFunCall(jsonp, callId, params, fc));
	}

	public final void dispatchFunCall(String jsonp, String callId, String params, String fc) {
		webView.postJsCallWithParams(jsonp, callId, params, fc);
	}

	public final void notifySubCourseOpened() {
		// Skipped until markReady has run, which happens when the page calls htmlReady. The
		// payload carries status 1 and result isOpen 1.
		if (webView.isReady()) {
			JsResultWrapper wrapper = new JsResultWrapper().success().put("isOpen", 1);
			webView.postJsCall("subCourseStatus", wrapper.toJsonString());
		}
	}

	public final void notifySubCourseClosed() {
		if (webView.isReady()) {
			JsResultWrapper wrapper = new JsResultWrapper().success().put("isOpen", 0);
			webView.postJsCall("subCourseStatus", wrapper.toJsonString());
		}
	}

	/**
	 * With a null activity the runnable is discarded.
	 */
	public void runOnUiThread(Runnable runnable) {
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	@OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
	public void onPause(LifecycleOwner owner) {
		// Pausing posts isOpen 1; a resume after a pause posts isOpen 0.
		paused = true;
		Log.d("chromium-WebCallback", "onPause");
		runOnUiThread(this::notifySubCourseOpened);
	}


	@OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
	public void onResume(LifecycleOwner owner) {
		Log.d("chromium-WebCallback", "onResume");
		if (paused) {
			runOnUiThread(this::notifySubCourseClosed);
		}
	}

	@OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
	public void onStop(LifecycleOwner owner) {
		Log.d("chromium-WebCallback", "onStop");
		// Unregisters at destroy so the destroyed lifecycle no longer holds this observer, and
		// resets paused.
		owner.getLifecycle().removeObserver(this);
		this.paused = false;
	}
}
