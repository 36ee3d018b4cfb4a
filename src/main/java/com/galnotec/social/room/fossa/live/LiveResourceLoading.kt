/*
 * Shows a full-width bottom dialog that starts downloading a zipped resource pack as soon as it is
 * built and shows the percent done. It then unpacks the pack on an io thread and either hands
 * control back through onFinish or only reports that loading is done. The dialog closes itself
 * whenever the download ends, whether it succeeds or fails.
 */
package com.galnotec.social.room.fossa.live

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.android.frame.utils.VLZipUtils
import com.cq.lib.env.view.AppEnvironment
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.XOk
import com.faceunity.nama.FuSourceRoot
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.WboDialogParent
import com.rensano.android.activity.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

@SuppressLint("SetTextI18n")
class LiveResourceLoading(context: Context, private val onFinish: Runnable) : WboDialogParent(context) {

    private val progressBar: ProgressBar
    private val progressText: TextView

    init {
        setContentView(R.layout.room_v2_live_resource_loading_view)
        progressBar = findViewById(R.id.mProgressBar)
        progressText = findViewById(R.id.mProgressTv)
        findViewById<TextView>(R.id.mCloseTv).setOnClickListener {
            dismiss()
        }
        // Without an activity from getFActivity nothing is downloaded, and the dialog only offers
        // its close button.
        getFActivity()?.let { downloadFuResources(it) };
    }

    override fun configAttrs(
        layoutParams: WindowManager.LayoutParams?,
        window: Window?,
        isTransparent: Boolean
    ) {
        // True is passed for isTransparent whatever the caller gave. Back presses and outside
        // touches cannot close the dialog, so only the close button or the end of the download
        // can.
        super.configAttrs(layoutParams, window, true)
        setCancelable(false)
        if (layoutParams != null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM
        }
    }

    /** 下载并解压美颜资源,完成后在页面前台时继续开播流程 */
    private fun downloadFuResources(fActivity: FragmentActivity) {
        // The timestamp in the query and in the file name gives each attempt its own URL and cache
        // file.
        val url = AppEnvironment.pointAtStandIn("https://res.example/resource/fu_8.15.0.3.zip?v=" + System.currentTimeMillis())!!
        val filePath = File(context.cacheDir, "fu_${System.currentTimeMillis()}.zip").absolutePath
        XOk.get(url)
            .asDownload(filePath, AndroidSchedulers.mainThread()) { progress ->
                progressBar.progress = progress.progress
                progressText.text = "${progress.progress}%"
            }
            .observeOn(Schedulers.io())
            .doOnNext { zipPath ->
                try {
                    VLZipUtils.unzip(zipPath, FuSourceRoot.a.b())
                } finally {
                    File(zipPath).delete()
                }
            }.lifeOnMain(fActivity)
            .subscribe(CallObserverImpl<String>().apply {
                onSuccess {
                    // onFinish runs only while the dialog is still showing and the activity is
                    // resumed. Example: if the user closed the dialog during the download, only a
                    // toast appears.
                    if (isShowing && fActivity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        onFinish.run()
                    } else {
                        ToastUtils.showIgnoringTokenError("直播资源加载完成.")
                    }
                    dismiss();
                }
                onError(Codes.all()) { _, msg ->
                    ToastUtils.showIgnoringTokenError(msg)
                    dismiss()
                }
            })

    }
}
