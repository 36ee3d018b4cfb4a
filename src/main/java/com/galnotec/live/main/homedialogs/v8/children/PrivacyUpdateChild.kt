package com.galnotec.live.main.homedialogs.v8.children

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.cq2.lib.privacy.Xiu8PrivateInfo
import com.cq2.lib.privacy.ui.MainPrivacyDialog

/**
 * The privacy consent, asked again on the home screen when it has not been given (for example
 * after the stored consent was cleared); the queue goes on once the user agrees.
 */
internal class PrivacyUpdateChild(activity: FragmentActivity) : Child<Dialog>(activity) {

    override fun check(run: Run) {
        if (Xiu8PrivateInfo.isPhoneGranted) {
            run.onResult(true)
            return
        }
        dialog = MainPrivacyDialog(activity) { run.onResult(true) }.apply {
            show()
        }
    }
}
