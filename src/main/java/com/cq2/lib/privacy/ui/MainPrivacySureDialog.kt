/*
 * Asks the user to accept the privacy policy and user agreement, with three outcomes. Agree runs
 * the caller's callback, exit calls appContext.exitApp, and basic mode opens
 * MainPrivacyBasicActivity and finishes the host activity. Each button dismisses the dialog before
 * acting. The message is built by an extension on the span builder's Helper receiver, and the two
 * link handlers sit in their own methods.
 */
package com.cq2.lib.privacy.ui

import android.content.Context
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.cq.lib.appcompat.appContext
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.utils.Helper
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq2.lib.privacy.R
import com.galnotec.live.dialog.WboDialogParent

class MainPrivacySureDialog(context: Context, agreeCallback: Runnable) :
    WboDialogParent(context) {
    init {
        setContentView(R.layout.privacy_main_sure_dialog)

        // buildSpannable supplies a Helper receiver, which is why buildContentText is declared as
        // a Helper extension and can call appendText and text directly.
        findViewById<TextView>(R.id.mContentTv).text = buildSpannable {
            buildContentText(context)
        }

        findViewById<TextView>(R.id.mAgreeTv).setOnClickListener {
            dismiss()
            agreeCallback.run()
        }
        findViewById<TextView>(R.id.mExitTv).setOnClickListener {
            dismiss()
            appContext.exitApp()
        }
        findViewById<TextView>(R.id.mBaseTv).setOnClickListener {
            dismiss()
            MainPrivacyBasicActivity.start(it.context)
            activity.finish()
        }
    }

    /**
     * Links open through SystemWebActivity with the context given to the dialog's constructor, not
     * the view that was clicked.
     */
    private fun Helper.buildContentText(context: Context) {
        appendText("如果您希望使用棉花糖直播的完整服务，需仔细阅读并同意")
        val privacyText = Text("《隐私权政策》")
        privacyText.setColor("#FFFF2970")
        privacyText.onClick { openPrivacyPolicy(context) }
        text.append(privacyText.toSpannable())
        appendText("和")
        val agreementText = Text("《用户协议》")
        agreementText.setColor("#FFFF2970")
        agreementText.onClick { openUserAgreement(context) }
        text.append(agreementText.toSpannable())
        appendText("。如果您仍不同意上述隐私权政策和用户协议，您可选择进入基本功能模式，在基本功能模式，棉花糖直播将不会收集您的个人信息，仅提供基础浏览功能，您将无法使用注册登录、信息发布、直播间互动、充值打赏、活动参与等其他功能。")
    }

    private fun openPrivacyPolicy(context: Context) {
        SystemWebActivity.launch(
            context,
            UrlDomainConstants.getHtmlApi("help/m/privacyPolicy")
        )
    }

    private fun openUserAgreement(context: Context) {
        SystemWebActivity.launch(
            context,
            UrlDomainConstants.getHtmlApi("account/mobile")
        )
    }

    /**
     * Same window setup as the exit dialog: no window animation, wrap-content width, clearDim
     * forced to true, and no back-key or outside-touch cancel.
     */
    override fun configAttrs(attrs: WindowManager.LayoutParams?, win: Window?, clearDim: Boolean) {
        super.configAttrs(attrs, win, true)
        attrs?.run {
            windowAnimations = 0
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
