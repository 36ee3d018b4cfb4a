/*
 * Shows a non-cancelable dialog that offers to leave basic-function mode. Its text links to the
 * privacy policy and user agreement web pages. One button only closes the dialog. The other closes
 * it, calls Xiu8PrivateInfo.grantPhone, starts the splash screen again and finishes the host
 * activity.
 */
package com.cq2.lib.privacy.ui

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq2.lib.privacy.R
import com.cq2.lib.privacy.Xiu8PrivateInfo
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.dialog.WboDialogParent

class MainPrivacyExitBasicDialog(context: Context) : WboDialogParent(context) {
    init {
        setContentView(R.layout.privacy_main_exit_basic_dialog)

        // Each link span is built with Text, coloured and given a click handler, then appended to
        // the builder's text between plain segments, so the sentence reads intro, policy link, 和,
        // agreement link, full stop.
        findViewById<TextView>(R.id.mContentTv).text = buildSpannable {
            appendText("关闭基本功能模式，发现更多有趣内容，享受更好体验。关闭前，请仔细阅读并同意")
            val privacyText = Text("《隐私权政策》")
            privacyText.setColor("#FFFF2970")
            privacyText.onClick {
                SystemWebActivity.launch(
                    context,
                    UrlDomainConstants.getHtmlApi("help/m/privacyPolicy")
                )
            }
            text.append(privacyText.toSpannable())
            appendText("和")
            val agreementText = Text("《用户协议》")
            agreementText.setColor("#FFFF2970")
            agreementText.onClick {
                SystemWebActivity.launch(
                    context,
                    UrlDomainConstants.getHtmlApi("account/mobile")
                )
            }
            text.append(agreementText.toSpannable())
            appendText("。")
        }

        findViewById<TextView>(R.id.mBaseTv).setOnClickListener { dismiss() }
        // The dialog is dismissed before the host activity finishes; the splash screen is
        // addressed by a class-name string, so renaming that class must be mirrored here.
        findViewById<TextView>(R.id.mAgreeTv).setOnClickListener {
            dismiss()
            Xiu8PrivateInfo.grantPhone()
            // 重新打开启动页
            val intent = Intent().apply {
                setClassName(
                    activity, "com.galnotec.live.launch.SplashActivity"
                )
            }
            ActivityPromoter.startActivity(
                activity,
                intent
            )
            activity.finish()
        }
    }

    override fun configAttrs(attrs: WindowManager.LayoutParams?, win: Window?, clearDim: Boolean) {
        // clearDim is always passed as true whatever the caller supplies, and with back-key and
        // outside-touch cancel both disabled the two buttons are the dialog's own ways to close
        // it.
        super.configAttrs(attrs, win, true)
        attrs?.run {
            windowAnimations = 0
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
