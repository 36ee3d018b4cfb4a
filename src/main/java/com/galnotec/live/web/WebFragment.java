/*
 * Hosts a web page in a lazily created fragment. The URL and an open-in-activity flag travel in
 * the argument bundle and are read back when the view is created. The WebView is then given the JS
 * bridge, a file-chooser listener and a client that shows a bundled error page and can send
 * navigation to a new WebActivity. Image picking goes through startActivityForResult with request
 * code 10000 and is answered in onActivityResult through the stored ValueCallback.
 */
package com.galnotec.live.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.galnotec.live.app.WboLazyFragment;
import com.galnotec.live.web.v2.BridgeV2App;
import com.galnotec.live.web.view.CustomWebView;
import com.galnotec.live.web.view.XChromeClient;
import com.galnotec.live.web.view.XWebClient;
import com.rensano.android.activity.R;

import java.util.Objects;

@NBSInstrumented
public class WebFragment extends WboLazyFragment {

	/**
	 * Assigned in onCreateViewLazy. goBackIfPossible and onDestroyViewLazy dereference it without
	 * a null check, so they rely on the lazy view having been created.
	 */
	public CustomWebView webView;
	public String url;
	/**
	 * newInstance sets this both directly and in the arguments. loadUrlFromArguments reads it back
	 * from the bundle and falls back to the current field value when the key is absent.
	 */
	public boolean openInActivity;

	/**
	 * Both values go into the argument bundle so they outlive re-creation by the framework, which
	 * restores arguments but not fields.
	 */
	public static WebFragment newInstance(String url, boolean openInActivity) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putBoolean("openInActivity", openInActivity);

		WebFragment fragment = new WebFragment();
		fragment.openInActivity = openInActivity;
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before any WebView exists in the process, so it comes ahead of view inflation.
		// It makes the WebView draw the whole document rather than only the visible part, so a
		// capture can cover the full page.
		WebView.enableSlowWholeDocumentDraw();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateViewLazy() {
		super.onCreateViewLazy();
		setContentView(R.layout.fragment_web);
		webView = (CustomWebView) findViewById(R.id.web_view);
		webView.setBackgroundColor(Color.TRANSPARENT);

		// Arguments are read first because initWebView loads the url field at its end.
		loadUrlFromArguments();
		initWebView();
	}

	@Override
	public void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		webView.releaseWebView();
	}

	public final void initWebView() {
		// With no dialog passed, the bridge treats the host as an activity, so a page calling
		// closeWebView finishes that activity.
		webView.addAppInterface(new BridgeV2App(getActivity(), webView));
		webView.setEventListener(new XChromeClient.EventListener() {
			@Override
			public void onFileChooser(ValueCallback filePathCallback) {
				setFileCallback(WebFragment.this, filePathCallback);
				openFileChooser(WebFragment.this);
			}
		});
		webView.setWebViewClient(new XWebClient() {
			@Override
			public void loadErrorPage(WebView view) {
				if (!(view instanceof View)) {
					Tracker.loadUrl(view, "file:///android_asset/h5_error.html");
				} else {
					NBSWebLoadInstrument.loadUrl(view, "file:///android_asset/h5_error.html");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When the base client does not handle the URL and the fragment was created with
				// openInActivity, the URL opens in a new WebActivity. Returning true keeps this
				// WebView on its current page.
				boolean intercept = super.shouldOverrideUrlLoading(view, url);
				if (!intercept && isOpenInActivity(WebFragment.this)) {
					WebActivity.launch(view.getContext(), url);
					intercept = true;
				}
				return intercept;
			}
		});
		if (!(webView instanceof View)) {
			Tracker.loadUrl(webView, url);
		} else {
			NBSWebLoadInstrument.loadUrl(webView, url);
		}
	}

	public static void openFileChooser(WebFragment fragment) {
		fragment.openImageChooser();
	}

	/**
	 * Callback for file choosers that expect a Uri array; onFileChooseResult clears it after each
	 * answer.
	 */
	public ValueCallback fileUploadCallback;
	public static void setFileCallback(WebFragment fragment, ValueCallback filePathCallback) {
		fragment.fileUploadCallback = filePathCallback;
	}

	/**
	 * Lets the user pick one openable image; request code 10000 ties the result back to
	 * onActivityResult.
	 */
	private void openImageChooser() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
	}
	/**
	 * Single-Uri callback; onActivityResult answers it only when fileUploadCallback is null.
	 */
	public ValueCallback filePathCallback;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results for other request codes are ignored. If both callbacks are set, only the array
		// callback is answered; result is used only on the single-Uri path and is null on cancel
		// or when there is no data.
		if (requestCode == 10000) {
			if (filePathCallback != null || fileUploadCallback != null) {
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
				if (fileUploadCallback != null) {
					onFileChooseResult(requestCode, resultCode, intent);
				} else if (filePathCallback != null) {
					filePathCallback.onReceiveValue(result);
					filePathCallback = null;
				}
			}
		}
	}

	private void onFileChooseResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled pick leaves results null, and null is still delivered so the page's pending
		// request ends; the callback is then cleared for the next request.
		if (requestCode == 10000 && null != fileUploadCallback) {

			Uri[] results = null;

			// Check that the response is a good one
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					String dataString = intent.getDataString();
					ClipData clipData = intent.getClipData();
					// Multiple selections arrive as ClipData, one Uri per item.
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							results[i] = item.getUri();
						}
					}

					// A non-null data string replaces any ClipData array, so an intent carrying
					// both yields a one-element array holding only the data Uri.
					if (dataString != null)
						results = new Uri[] { Uri.parse(dataString) };
				}
			}
			fileUploadCallback.onReceiveValue(results);
			fileUploadCallback = null;
		}
	}

	private void loadUrlFromArguments() {
		Bundle bundle = getArguments();
		// Without arguments, url stays null and openInActivity keeps its field value.
		if (Objects.isNull(bundle)) {
			return;
		}
		url = bundle.getString("url");
		openInActivity = bundle.getBoolean("openInActivity", openInActivity);
	}

	public static boolean isOpenInActivity(WebFragment fragment) {
		return fragment.openInActivity;
	}



	/**
	 * Returns false on the error page so the caller handles back itself instead of stepping back
	 * to the page that failed. True means the WebView consumed the back press.
	 */
	public boolean goBackIfPossible() {
		String url = webView.getUrl();
		if (url != null && url.contains("h5_error.html")) {
			return false;
		}
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
