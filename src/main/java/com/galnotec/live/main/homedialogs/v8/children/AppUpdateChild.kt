/*
 * Runs the update check as one step of the home pop-up queue. The request result decides whether
 * the update dialog appears. The step reports done only after that dialog is dismissed, or at once
 * when no dialog is needed; errors report not done.
 */
package com.galnotec.live.main.homedialogs.v8.children

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.galnotec.live.update2.AppUpdateDialog
import com.galnotec.live.update2.AppUpdateModel
import com.galnotec.live.update2.UpdateBean
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.Observable

/**
 * The app update prompt: asks "system/version/query"; a forced update is always shown, a
 * recommended one at most once a day. A failed request is tried again on the next resume.
 */
internal class AppUpdateChild(activity: FragmentActivity) : Child<Dialog>(activity) {

    override fun check(run: Run) {
        @Suppress("UNCHECKED_CAST")
        (AppUpdateModel.getInstance().requestUpdate() as Observable<UpdateBean>)
            .lifeOnMain(activity)
            .subscribe(CallObserverImpl<UpdateBean>().apply {
                // The error action reports false so the queue treats this step as unfinished.
                setCodesAndErrorAction(Codes.empty) { _, _ -> run.onResult(false) }
                setSuccessAction { bean ->
                    val forced = bean.isUpdate() == UpdateBean.FORCED_UPDATE
                    val recommended = bean.isUpdate() == UpdateBean.RECOMMENDED_UPDATE
                    // Any other update value, or a recommended update already shown today, needs
                    // no dialog and goes to the else branch.
                    if (forced || (recommended && !AppUpdateDialog.isUpdateShownToday())) {
                        dialog = AppUpdateDialog(activity).apply {
                            showUpdate(bean)
                            // Reporting from the dismiss listener holds the queue until the user
                            // closes the dialog; keeping it in dialog lets dismissDialog close it.
                            setOnDismissListener { run.onResult(true) }
                            show()
                        }
                    } else {
                        run.onResult(true)
                    }
                } })
    }
}
