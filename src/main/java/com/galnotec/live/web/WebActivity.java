/*
 * Hosts a CustomWebView that opens the URL passed in the launching Intent, with an optional
 * toolbar and title, an app bridge whose setTitle renames the toolbar, and a bundled error page
 * when loading fails. The launch methods put url, titleBar and title extras, and onCreate reads
 * them before initWebView uses them. When the page asks for a file, the chooser's result comes
 * back through onActivityResult and handleFileResult to the stored callback. The WebView is
 * released once, either shortly after a finishing pause or in onDestroy, whichever runs first.
 */
package com.galnotec.live.web;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.web.v2.BridgeV2App;
import com.galnotec.live.web.view.CustomWebView;
import com.galnotec.live.web.view.XChromeClient;
import com.galnotec.live.web.view.XWebClient;
import com.rensano.android.activity.R;

import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class WebActivity extends Xiu8Activity
{
    public CustomWebView webView;
    /**
     * This is only the initial value; readIntentExtras overwrites it with the url extra, which
     * getStringExtra returns as null when the extra is absent.
     */
    public String url = UrlHtmlConstants.downloadApp;
    public boolean showTitleBar = true;

    public ValueCallback uriCallback;
    public ValueCallback uriArrayCallback;
    private static final int REQUEST_ID_OPEN_FILE = 10000;

    /**
     * Guards releaseWebView, so the delayed call from onPause and the call from onDestroy release
     * the view only once.
     */
    public boolean webViewReleased = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Extras must be read first, because initWebView uses showTitleBar and url.
        readIntentExtras();
        initWebView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void readIntentExtras()
    {
        try
        {
            url = getIntent().getStringExtra("url");
            showTitleBar = getIntent().getBooleanExtra("titleBar", true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void launch(Context context, String url)
    {
        // Shows the toolbar by default.
        launchWithTitleBar(context, url, true);
    }

    public static void launchWithTitle(Context context, String title, String url)
    {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("titleBar", true);
        // The title extra is shown at once, and it also stops onPageFinished from replacing it
        // with the page title.
        intent.putExtra("title", title);
        ActivityPromoter.startActivity(context, intent);
    }

    public static void launchWithTitleBar(Context context, String url, boolean showTitleBar)
    {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("titleBar", showTitleBar);
        ActivityPromoter.startActivity(context, intent);
    }

    public void initWebView()
    {
        if (showTitleBar)
        {
            getX8ToolBar().setVisibility(View.VISIBLE);
        }
        else
        {
            getX8ToolBar().setVisibility(View.GONE);
        }

        String title = getIntent().getStringExtra("title");
        if (title != null)
        {
            setToolbarTitle(title);
        }

        webView = findViewById(R.id.webView);

        webView.addAppInterface(new BridgeV2App(this, webView)
        {
            @Override
            public void setTitle(String title)
            {
                // Routed through setTitleOnUiThread so the toolbar always changes on the main
                // thread, whatever thread the bridge calls from.
                setTitleOnUiThread(title);
            }
        });

        webView.setEventListener(new XChromeClient.EventListener()
        {
            @Override
            public void onFileChooser(ValueCallback valueCallback)
            {
                // Holds the WebView's callback until the chooser returns; handleFileResult then
                // delivers to it and clears it.
                uriArrayCallback = valueCallback;
                openImageChooser();
            }
        });

        webView.setWebViewClient(new XWebClient()
        {
            @Override
            public void loadErrorPage(WebView webView)
            {
                // On a load error the view shows this bundled asset page, and onBackPressed checks
                // for this file name to close the screen.
                String path = "file:///android_asset/h5_error.html";

                if (!(webView instanceof View))
                {
                    Tracker.loadUrl(webView, path);
                }
                else
                {
                    NBSWebLoadInstrument.loadUrl(webView, path);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s)
            {
                super.onPageFinished(webView, s);
                // The page's title is used only when no title extra was given.
                if (getIntent().getStringExtra("title") == null)
                {
                    setTitleOnUiThread(webView.getTitle());
                }
            }
        });

        if (!(webView instanceof View))
        {
            Tracker.loadUrl(webView, url);
        }
        else
        {
            NBSWebLoadInstrument.loadUrl(webView, url);
        }
    }

    public final void setToolbarTitle(String title)
    {
        getX8ToolBar().setCenterTitle(title);
    }

    public final void handleFileResult(int requestCode, final int resultCode, final Intent intent)
    {
        // Returns early for other request codes or when no callback is waiting.
        if (requestCode != REQUEST_ID_OPEN_FILE || (uriArrayCallback == null))
        {
            return;
        }

        Uri[] results = null;

        // A cancelled or empty result leaves results null; null is still delivered and the
        // callback cleared, so the next chooser request can be stored.
        if (resultCode == RESULT_OK && intent != null)
        {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();

            if (clipData != null)
            {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++)
                {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // A single data URI replaces any ClipData list: three clip items and no data string
            // give three URIs, but if both are present only the data string is passed on.
            if (dataString != null)
            {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uriArrayCallback.onReceiveValue(results);
        // Cleared so that each callback receives exactly one value.
        uriArrayCallback = null;
    }

    public final void openImageChooser()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The chooser is limited to openable image content.
        intent.setType("image/*");

        // The request code is what links the result back to onActivityResult and handleFileResult.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_ID_OPEN_FILE);
    }

    public final void releaseWebView()
    {
        if (webViewReleased)
        {
            return;
        }
        webViewReleased = true;
        webView.releaseWebView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        releaseWebView();
    }

    public final void setTitleOnUiThread(String title)
    {
        runOnUiThread(() -> setToolbarTitle(title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode != REQUEST_ID_OPEN_FILE)
        {
            return;
        }

        // uriArrayCallback takes priority; the single Uri computed here is used only for
        // uriCallback.
        if (uriCallback != null || uriArrayCallback != null)
        {
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();

            if (uriArrayCallback != null)
            {
                handleFileResult(requestCode, resultCode, intent);
            }
            else if (uriCallback != null)
            {
                uriCallback.onReceiveValue(result);
                uriCallback = null;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed()
    {
        String url = webView.getUrl();
        // From the error page the screen closes instead of stepping back through history.
        if (url != null && url.contains("h5_error.html"))
        {
            finish();
        }
        else
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                finish();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // This runs only when the activity is finishing; the 200 ms delay pushes the release past
        // the pause, and onDestroy releases directly if it comes first.
        if (isFinishing())
        {
            // release the WebView with a short delay while the activity is finishing
            XScheduler.getMainScheduler().postDelayed(() -> releaseWebView(), 200L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart()
    {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop()
    {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
