/*
 * Shows a privacy consent dialog: running text with four coloured links, each opening a web page
 * in SystemWebActivity, plus two buttons. Both buttons end in onAgreed, which records the grant
 * and then runs the caller's callback. The cancel button agrees at once only if the grant is
 * already recorded. Otherwise it opens MainPrivacySureDialog, whose callback agrees. configAttrs
 * makes the dialog impossible to dismiss by back press or outside touch, so a button is the only
 * way out.
 */
package com.cq2.lib.privacy.ui

import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq2.lib.privacy.R
import com.cq2.lib.privacy.Xiu8PrivateInfo
import com.galnotec.live.dialog.WboDialogParent

class MainPrivacyDialog(context: Context, private val agreeCallback: Runnable) :
    WboDialogParent(context) {
    init {
        setContentView(R.layout.privacy_main_dialog)
        // dismiss runs after either branch, so the confirmation dialog is shown before this one
        // closes.
        findViewById<TextView>(R.id.privacy_cancel).setOnClickListener {
            if (Xiu8PrivateInfo.isPhoneGranted) {
                onAgreed()
            } else {
                MainPrivacySureDialog(context) {
                    onAgreed()
                }.show()
            }
            dismiss()
        }

        findViewById<TextView>(R.id.privacy_sure).setOnClickListener {
            // Closes first, so the callback runs with this dialog already dismissed.
            dismiss()
            onAgreed()
        }

        findViewById<TextView>(R.id.dialog_content_view)
            .text = buildSpannable {
            appendText("欢迎使用青柠 APP！青柠非常重视用户的隐私和个人信息保护。在您使用青柠前，请认真阅读并同意")

            // Each link is a Text span with the opaque ARGB colour #FFFF2970 and a click that
            // opens the given HTML API path.
            text.append(Text("《隐私权政策》").also {
                it.setColor("#FFFF2970")
                it.onClick {
                    SystemWebActivity.launch(
                        this@MainPrivacyDialog.context,
                        UrlDomainConstants.getHtmlApi("help/m/privacyPolicy")
                    )
                }
            }.toSpannable())

            appendText("和")

            text.append(Text("《用户协议》").also {
                it.setColor("#FFFF2970")
                it.onClick {
                    SystemWebActivity.launch(
                        this@MainPrivacyDialog.context,
                        UrlDomainConstants.getHtmlApi("account/mobile")
                    )
                }
            }.toSpannable())
            appendText("。\n")


            appendText("青柠为您提供\"网络直播类\"产品与服务，我们提供了")

            text.append(
                Text("《基础功能隐私权保护政策》").also {
                    it.setColor("#FFFF2970")
                    it.onClick {
                        SystemWebActivity.launch(
                            this@MainPrivacyDialog.context,
                            UrlDomainConstants.getHtmlApi("help/m/basePrivacyPolicy")
                        )
                    }
                }.toSpannable()
            )
            appendText("，向您说明在使用账号服务、内容浏览、搜索、信息发布、互动交流、客服、安全保障的基础功能时处理的个人信息情况。\n")

            appendText("您同意个人信息处理规则仅代表您已了解青柠提供的功能以及功能运行所需的必要个人信息，并不代表您同意我们收集非必要个人信息。对于非必要的个人信息处理，会在您使用具体功能过程中单独征求您的同意。如您拒绝我们收集非必要个人信息，并不会影响您使用基础业务功能。\n")


            appendText("个人信息相关权限并不会默认开启，青柠会在您使用相关功能时单独申请有关设备权限(包括相机、麦克风、存储等)，您可以通过“系统权限设置”查阅并选择是否同意授权我们申请您的系统权限并使用您的个人信息。\n")


            appendText("未经您的同意，我们不会主动向任何第三方共享您的个人信息，您可以通过")

            text.append(
                Text("《第三方共享信息清单》").also {
                    it.setColor("#FFFF2970")
                    it.onClick {
                        SystemWebActivity.launch(
                            this@MainPrivacyDialog.context,
                            UrlDomainConstants.getHtmlApi("help/m/privacySDKShareList")
                        )
                    }
                }.toSpannable()
            )
            appendText("查看我们接入的第三方SDK以及共享信息的情况。")
        }
    }

    private fun onAgreed() {
        // The grant is stored before the callback runs, so the callback already sees the granted
        // state.
        Xiu8PrivateInfo.grantPhone()
        agreeCallback.run()
    }

    override fun configAttrs(
        attributes: WindowManager.LayoutParams?,
        dialogWindow: Window?,
        canHideNavigationBar: Boolean
    ) {
        // Passes true for canHideNavigationBar whatever the caller gave.
        super.configAttrs(attributes, dialogWindow, true)
        attributes?.run {
            windowAnimations = 0
            width = WindowManager.LayoutParams.WRAP_CONTENT
        }

        dialogWindow?.run {
            setDimAmount(0.3f)
        }

        // Back press and outside taps are both blocked, so the user must pick a button.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
