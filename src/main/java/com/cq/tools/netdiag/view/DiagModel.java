/*
 * Runs a fixed sequence of network checks on a background thread and streams their text into one
 * TextView. It also captures a scroll view as a bitmap and saves that image to the device's
 * pictures. All probe output goes through the shared Output adapter into appendLine, which posts
 * each write to the main thread and drops it once the weakly held view is gone. startDiagnosis
 * runs the steps in this order: device info, three ping checks, two TCP checks, two RTMP checks
 * and a trace route. It then writes the finish text and calls the optional callback on the main
 * thread.
 */
package com.cq.tools.netdiag.view;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cq.tools.netdiag.AndroidDns;
import com.cq.tools.netdiag.DiagInfo;
import com.cq.tools.netdiag.Output;
import com.cq.tools.netdiag.Ping;
import com.cq.tools.netdiag.RtmpPing;
import com.cq.tools.netdiag.TaskExecutor;
import com.cq.tools.netdiag.TcpPing;
import com.cq.tools.netdiag.TraceRoute;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class DiagModel {

    public interface Callback {
        void onComplete();
    }

    /**
     * The view is held weakly so this model does not keep the TextView alive. After the view is
     * collected, appendLine silently discards its text.
     */
    public final WeakReference viewRef;

    public final String startText = "开始检测";
    public final String finishText = "检测完成";
    public final String newline = "\n";

    /**
     * This single adapter is handed to every probe, so DNS, ping, RTMP and trace output all land
     * in the same view, in the order they are printed.
     */
    public final Output output = new Output() {
        @Override
        public void print(String msg) {
            appendLine(msg);
        }
    };

    public DiagModel(TextView mResultTv) {
        this.viewRef = new WeakReference(mResultTv);
    }

    public final void appendDeviceInfo(Context context) {
        appendLine(DiagInfo.describe(context) + newline);
    }

    /**
     * Writes are posted to the main thread because startDiagnosis calls this from a background
     * thread. Each call appends the message and then a line break, so appendLine(newline) adds two
     * line breaks, which shows as an empty line between sections.
     */
    public final void appendLine(final String msg) {
        TaskExecutor.runOnMain(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                // The instrumentation calls bracket the body, so any new work must stay between
                // preRunMethod and sufRunMethod.
                NBSRunnableInstrumentation.preRunMethod(this);
                TextView view = (TextView) viewRef.get();
                if (view != null) {
                    view.append(msg);
                    view.append(newline);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public final void lookupDns(String domain) {
        AndroidDns.create(domain, output);
    }

    /**
     * The whole sequence runs inside one background task, so the checks start strictly one after
     * another. Each step's closing text is appended only after that step's call returns.
     */
    public void startDiagnosis(final Context context, final Callback callback) {
        TaskExecutor.runInBackground(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                appendDeviceInfo(context);
                runPingCheck("proxy.example", "Api服务");
                runPingCheck("www.baidu.com", "三方服务");
                runPingCheck("www.aliyun.com", "三方服务");
                runTcpChecks();
                runRtmpChecks();
                runTraceRoute();
                appendLine(finishText);
                // The callback is optional; a null value just skips the completion notice. It is
                // posted to the main thread so the receiver can update views directly.
                if (callback != null) {
                    TaskExecutor.runOnMain(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            callback.onComplete();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Delegates to TaskExecutor.cancelAll; the caller decides when a run is abandoned.
     */
    public void stopTasks() {
        TaskExecutor.cancelAll();
    }

    /**
     * Every ping section follows the same pattern: header, DNS lookup, ping, footer, then a blank
     * gap. For example, pingName "Api服务" gives "开始检测Api服务" before the probe and "Api服务检测完成" after
     * it.
     */
    public final void runPingCheck(String domain, String pingName) {
        appendLine(startText + pingName);
        lookupDns(domain);
        Ping.start(domain, output);
        appendLine(pingName + finishText);
        appendLine(newline);
    }

    /**
     * Two RTMP targets are checked in turn, using the same header, DNS, probe, footer and gap
     * pattern as runPingCheck.
     */
    public final void runRtmpChecks() {
        appendLine(startText + "视频房推流服务");
        lookupDns("video-push.example");
        RtmpPing.start("video-push.example", output);
        appendLine("视频房推流服务" + finishText);
        appendLine(newline);

        appendLine(startText + "语聊房推流服务");
        lookupDns("voice-push.example");
        RtmpPing.start("voice-push.example", output);
        appendLine("语聊房推流服务" + finishText);
        appendLine(newline);
    }

    /**
     * A null uri or a null stream produces a readable failure message instead of an exception. IO
     * errors still propagate, which is why saveBitmapSafely exists.
     */
    public final String saveBitmap(Context context, Bitmap bitmap) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        // One timestamp names the file and dates it, so each save gets a name like
        // "img-<millis>.jpg" under Pictures/mht.
        long fileTime = System.currentTimeMillis();
        // From Android Q onward the image goes through a MediaStore insert with a relative path,
        // and the bytes are written via the returned uri rather than a file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "img-" + fileTime + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATE_ADDED, fileTime);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/mht");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return "保存失败 Q-uri is null.";
            } else {
                OutputStream outputStream = resolver.openOutputStream(uri);
                if (outputStream == null) {
                    return "保存失败 Q-outputStream is null.";
                }
                // JPEG at quality 100; the bitmap's contents are written to the stream as they
                // are.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
            }
        } else {
            // Before Q the file is written directly under external storage and only afterwards
            // registered with MediaStore.
            File outputDir = new File(Environment.getExternalStorageDirectory(), "Pictures/mht");
            if (!outputDir.exists() && !outputDir.mkdirs()) {
                return "保存失败 NQ-mkdirs error.";
            }
            File outFile = new File(outputDir, "img-" + fileTime + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            ContentValues fileValues = new ContentValues();
            fileValues.put(MediaStore.MediaColumns.DATA, outFile.getAbsolutePath());
            fileValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "img-" + fileTime + ".jpg");
            fileValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            Uri fileUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileValues);
            String url = fileUri == null ? null : fileUri.toString();
            // 最后通知图库已经更新
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, fileTime);
            // Sets the date taken on the inserted row, then the scan broadcast asks the media
            // scanner to index the new file so it shows in the gallery.
            resolver.update(Uri.parse(url), values, null, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
        }
        return "文件已保存到相册";
    }

    /**
     * Turns any exception into a message: for example, an IOException with message "x" becomes
     * "保存失败 x".
     */
    public String saveBitmapSafely(Context context, Bitmap bitmap) {
        try {
            return saveBitmap(context, bitmap);
        } catch (Exception e) {
            return "保存失败 " + e.getMessage();
        }
    }

    /**
     * Two chat services are checked one after the other. Each TcpPing result passed to the
     * callback is appended as its own line, alongside what the probe prints through output.
     */
    public final void runTcpChecks() {
        appendLine(startText + "视频房聊天服务");
        lookupDns("video-chat.example");
        TcpPing.start("video-chat.example", 94, output, new TcpPing.Callback() {
            @Override
            public void onResult(TcpPing.Result result) {
                appendLine(result.getText());
            }
        });
        appendLine("视频房聊天服务" + finishText);
        appendLine(newline);

        appendLine(startText + "语聊房聊天服务");
        lookupDns("voice-chat.example");
        TcpPing.start("voice-chat.example", 95, output, new TcpPing.Callback() {
            @Override
            public void onResult(TcpPing.Result result) {
                appendLine(result.getText());
            }
        });
        appendLine("语聊房聊天服务" + finishText);
        appendLine(newline);
    }

    /**
     * Returns null when scrollView is null. The bitmap is the scroll view's width by the summed
     * heights of its children, so a single child 2400 px tall in a 1080 px wide view gives
     * 1080x2400. Each child's background is set to white, so the opaque RGB_565 image has a white
     * backdrop. Bitmap.createBitmap throws if the width or summed height is zero.
     */
    public Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取scrollview实际高度
        if (scrollView != null) {
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                h += scrollView.getChildAt(i).getHeight();
                scrollView.getChildAt(i).setBackgroundColor(
                        Color.parseColor("#ffffff"));
            }
            // 创建对应大小的bitmap
            bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                    Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            scrollView.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Traces the route to the same host that the first ping section checks.
     */
    public final void runTraceRoute() {
        appendLine("开始路由追踪");
        TraceRoute.start("proxy.example", output);
        appendLine(newline);
    }
}
