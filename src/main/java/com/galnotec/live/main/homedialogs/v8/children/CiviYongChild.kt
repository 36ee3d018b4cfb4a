/*
 * Fetches a home notice config and, by its type, shows either one combined dialog or a confirm
 * dialog followed by a young dialog. Every branch ends by calling run.onResult(true), either
 * directly or when the last dialog is dismissed. The young dialog is shown at most once per user
 * per app version per day, tracked in a per-user MMKV store.
 */
package com.galnotec.live.main.homedialogs.v8.children

import android.app.Dialog
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.res.lib.widget.ConfirmDialog
import com.cq2.app.ann.HomeHSAnnV2
import com.cq2.lib.privacy.Xiu8AppInfo
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.tencent.mmkv.MMKV
import com.galnotec.live.main.homedialogs.v8.dialog.GreenAndYoungDialog
import com.galnotec.live.main.homedialogs.v8.dialog.YoungDialog
import java.util.concurrent.TimeUnit

internal class CiviYongChild(activity: FragmentActivity) : Child<Dialog>(activity) {

    override fun check(run: Run) {
        requestConfig().lifeOnMain(activity).subscribe(CallObserverImpl<CiviConfigBean>().apply {
            // The error path also reports true, so a failed request lets the queue move on.
            setCodesAndErrorAction(Codes.empty) { _, _ -> run.onResult(true) }
            setSuccessAction { t ->
                when (t.type) {
                    1 -> {
                        dialog = GreenAndYoungDialog(activity, t.content1, t.content2)
                        dialog.setOnDismissListener() {
                            run.onResult(true)
                        }
                        dialog.show()
                        HomeHSAnnV2.sendIndexShow("合并", "")
                    }
                    2 -> {
                        ConfirmDialog(activity).also { dialog ->
                            dialog.setContentText(t.content1)
                            dialog.setTitleText("")
                            dialog.setSureButton("确定", "#FF2773") { dialog.dismiss() }
                            // The confirm dialog is kept in the child's dialog field, the same
                            // field the other branches assign.
                            this@CiviYongChild.dialog = dialog
                        }.run {
                            setOnDismissListener() {
                                // Dismissing the confirm dialog, by its button or otherwise, leads
                                // on to the young dialog check with content2.
                                showYoungDialog(run, t.content2)
                            }

                            this@CiviYongChild.dialog.show()
                        }

                        HomeHSAnnV2.sendIndexShow("分开", "")
                    }
                    else -> {
                        run.onResult(true)
                    }
                }
            } })
    }

    @Keep
    class CiviConfigBean(
        val type: Int = 0,
        val content1: String = "",
        val content2: String = "",
    )

    /**
     * Sends the login parameters plus the user's nickname.
     */
    fun requestConfig() = XOk.get(UrlDomainConstants.getApi("system/home/icon/base"))
        .addXiu(XiuMap.login().put("userName", FUser.getNickName()))
        .asResponse(CiviConfigBean::class.java)

    /**
     * Shows the young dialog only if the stored mark differs from today's mark; otherwise it
     * reports true right away.
     */
    fun showYoungDialog(run: Run, content: String) {
        val mmkv = MMKV.mmkvWithID(FUser.getUserId().toString())
        val mKey = "YoungDay250904"
        /**
         * Version plus whole days since the epoch: version "1.0" at 3 × 86,400,000 ms gives
         * "1.0.3", so a new day or a new version shows the dialog again.
         */
        val currentDay =
            Xiu8AppInfo.versionName + "." + TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()).toString()
        /**
         * takeIf turns an empty stored value into null, so a missing or empty mark never equals
         * currentDay.
         */
        if (mmkv.decodeString(mKey).takeIf { !it.isNullOrEmpty() } != currentDay) {
            dialog = YoungDialog(activity, content)
            dialog.setOnDismissListener {
                // The mark is saved only on dismiss, so a dialog that is never dismissed is shown
                // again next time.
                mmkv.encode(mKey, currentDay)
                run.onResult(true)
            }
            dialog.show()
        } else {
            run.onResult(true)
        }
    }
}
