/*
 * Shows one notice, given its title and id as intent extras. The title is cut short for the
 * toolbar. The id is passed to NoticeDetailsV2Presenter.loadDetails, and the presenter returns the
 * result through showDetails. That result is wrapped into a small HTML page of heading, date and
 * content, then loaded into a WebView. A DataExplaintionView switches between numbered show types
 * during loading, and tapping it starts the request again. Links inside the page open in
 * WebActivity instead of the embedded view.
 */
package com.galnotec.noticehelper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.library.logger.XLog;
import com.cq.res.lib.widget.DataExplaintionView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.web.WebActivity;
import com.galnotec.noticehelper.bean.NoticeDetailsBean;
import com.galnotec.noticehelper.presenter.NoticeDetailsV2Presenter;
import com.galnotec.noticehelper.view.INoticeDetailsActicity;
import com.rensano.android.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

@NBSInstrumented
public class NoticeDetailsActivity extends Xiu8Activity implements INoticeDetailsActicity, View.OnClickListener {

    /**
     * These keys are shared by start, which writes the extras, and initData, which reads them.
     */
    public static String TITLE_KEY = "detailstitle";
    public static String NOTICE_ID_KEY = "noticeId";
    public DataExplaintionView dataView;
    public Xiu8ToolBar toolBar;
    public WebView webView;
    public NoticeDetailsV2Presenter presenter;
    public String noticeId;

    public static void start(Context context, String title, String noticeId) {
        Intent intent = new Intent(context, NoticeDetailsActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(NOTICE_ID_KEY, noticeId);
        ActivityPromoter.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);

        // initView must run before initData, because initData uses toolBar, dataView and webView,
        // which initView looks up.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE_KEY);
        noticeId = intent.getStringExtra(NOTICE_ID_KEY);

        if (!TextUtils.isEmpty(title)) {
            // For example, a 15-character title becomes its first 10 characters plus "..." (13 in
            // all). A null or empty title leaves the toolbar's centre title unchanged.
            if (title.length() > 10) {
                title = TextUtils.substring(title, 0, 10) + "...";
            }
            toolBar.setCenterTitle(title);
        }

        presenter = new NoticeDetailsV2Presenter();
        // The presenter is attached before the first request so that its result can reach
        // showDetails.
        presenter.onAttach(this);
        dataView.setVisibility(View.VISIBLE);
        // Show type 0 is set before every request, both here and on a retry tap in onClick.
        dataView.setShowType(0);
        requestNoticeDetail();
    }

    private void onToolBarItemClick(int id) {
        if (id == 100) {
            this.finish();
        }
    }

    private void initView() {
        toolBar = findViewById(R.id.mXiu8ToolBar);
        toolBar.setOnItemClickListener(this::onToolBarItemClick);

        dataView = findViewById(R.id.loadview_noticedetail);
        dataView.setOnClickListener(this);

        webView = findViewById(R.id.tv_notice_content);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        final WebView _webView = webView;
        // Links inside the notice open in a separate web screen
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebActivity.launch(view.getContext(), url);
                // Returning true stops the embedded view from loading the link itself.
                return true;
            }
        };
        if (!(_webView instanceof WebView) ){
            _webView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(_webView, webViewClient);
        }
    }


    public final void requestNoticeDetail() {
        // With an empty id or no presenter, nothing is requested and the data view stays at show
        // type 0.
        if (!TextUtils.isEmpty(noticeId) && presenter != null) {
            presenter.loadDetails(noticeId);
        }
    }

    @Override
    public void showDetails(NoticeDetailsBean data) {
        // A result without a notice id switches to show type 2. It also turns off clicks, so a tap
        // no longer retries.
        if (TextUtils.isEmpty(data.getNoticeId())) {
            dataView.setShowType(2);
            dataView.setClickable(false);
        } else {
            dataView.setShowType(3);

            // The create time is parsed as "yyyy-MM-dd HH:mm" and printed back as date only. A
            // missing or unparseable value leaves the date empty, but the notice still loads.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            SimpleDateFormat outformat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String time = "";
            if (!TextUtils.isEmpty(data.getCreateTime())) {
                try {
                    time = outformat.format(dateFormat.parse(data.getCreateTime()));
                } catch (ParseException e) {
                    time = "";
                }
            }
            String title;
            String content = data.getContent();
            if (!TextUtils.isEmpty(data.getTitle())) {
                title = data.getTitle();
            } else {
                title = "";
            }
            // With empty content nothing is loaded, and the data view stays at show type 3.
            if (!TextUtils.isEmpty(content)) {
                try {
                    String html = buildHtml(title, time, content);
                    // Both branches load the page with a null base URL, "text/html" and "utf-8".
                    if (!(webView instanceof View)) {
                        Tracker.loadDataWithBaseURL(webView, null, html, "text/html", "utf-8", null);
                    } else {
                        NBSWebLoadInstrument.loadDataWithBaseURL(webView, null, html, "text/html", "utf-8", null);
                    }
                } catch (Exception e) {
                    // Any exception while building or loading the page is logged and shown as show
                    // type 1.
                    XLog.logErrorTagged("NoticeDetails", "load xhtml is error");
                    dataView.setShowType(1);
                }
            }
        }
    }

    /**
     * The head fixes the viewport scale and caps images at the page width. The three %s slots take
     * title, time and content in that order, inserted as they are. For example, title "A", time ""
     * and content "<p>x</p>" give a coloured heading " A ", a grey line holding only the editor
     * label, and then "<p>x</p>".
     */
    public static String buildHtml( String title, String time, String content) {
        String html = "<html lang=\"en\">\n" +
                "<head>\n" +
                "<meta charset=\"UTF-8\">\n" +
                "  <meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0," +
                "minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\">\n" +
                "<style type=\"text/css\">\n" +
                "img { width: auto;\n" +
                "      height:auto;\n" +
                "      max-height: 100%;\n" +
                "      max-width: 100%;\n" +
                "    }\n" +
                "</style>\n" +
                "</head>";

        String body = String.format(Locale.CHINA, "<body>\n" +
                "<h4 style=\"color:#FF3C6B; margin-bottom: -10px\"> %s </h2>\n" +
                "<p style=\"color:#A2A2A2;font-size: 14px\"> %s " +
                "<span style=\"margin-left: 18px\">编辑：示例站点</span></p>" +
                "%s</body>", title, time, content);

        html = html + body;
        return html;
    }



    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.loadview_noticedetail) {
            dataView.setShowType(0);
            requestNoticeDetail();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is destroyed after the base class, and only if initView found it.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
