/*
 * Gates login behind consent to the user agreement and privacy policy and builds the clickable
 * consent text. showProtocolDialog asks an IProtocolCheck whether consent exists and either runs
 * the login action at once or shows a non-cancelable dialog whose buttons report back through that
 * same IProtocolCheck. ProtocolCheckBox keeps consent in a CheckBox, while ProtocolCheckDefault
 * always reports consent, so with it the dialog never appears. Each build*Text method appends
 * plain, link, plain, link spans, and the links open the two field pages via VLRouter.
 */
package com.cq.business.loginbasic.utils

import android.content.Context
import android.util.Log
import android.widget.CheckBox
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.utils.Helper
import com.cq.library.utils.Text
import com.cq.library.utils.buildSpannable
import com.cq.library.utils.urlEncode
import com.cq.res.lib.widget.ConfirmDialog
import com.galnotec.router.VLRouter
import java.net.URLEncoder

object Login8CustomUtils {

    /**
     * Both page addresses are resolved once, when the object is first used, from the HTML API
     * paths passed to UrlDomainConstants.getHtmlApi.
     */
    private val accountUrl: String = UrlDomainConstants.getHtmlApi("account/mobile")
    private val privacyPolicyUrl: String = UrlDomainConstants.getHtmlApi("help/m/privacyPolicy")

    fun openUserAgreement(context: Context) {
        // The page address is URL-encoded before it becomes the url query parameter, so its own
        // reserved characters such as ? and & stay inside that parameter.
        VLRouter.start("JHSS://MHT/Web?url=${accountUrl.urlEncode()}", context)
    }

    fun openPrivacyPolicy(context: Context) {
        VLRouter.start("JHSS://MHT/Web?url=${privacyPolicyUrl.urlEncode()}", context)
    }

    fun checkProtocolThenLogin(context: Context?, protocolCheck: IProtocolCheck, agreeRun: Runnable) {
        showProtocolDialog(context, protocolCheck, "同意并登录", agreeRun = agreeRun)
    }

    /**
     * A null context skips the dialog just as prior consent does, and agreeRun then runs
     * immediately on the calling thread; otherwise it runs only after a tap on the sure button.
     */
    fun showProtocolDialog(context: Context?, protocolCheck: IProtocolCheck, agreeText: String, refuseRun: Runnable? = null, agreeRun: Runnable) {
        if (context != null && !protocolCheck.isAgreed()) {
            val dialog = ConfirmDialog(context)
            dialog.setContentText(buildAgreementBracketedText(context))
            dialog.setSureButton(agreeText) {
                onAgreeClicked(protocolCheck, agreeRun, it)
            }
            dialog.setCancelButton {
                onRefuseClicked(refuseRun, protocolCheck, it)
            }
            dialog.window?.setWindowAnimations(0)
            // The back key cannot close the dialog, so the user has to choose one of the two
            // buttons.
            dialog.setCancelable(false)
            dialog.show()
        } else {
            agreeRun.run()
        }
    }

    private fun onAgreeClicked(protocolCheck: IProtocolCheck, agreeRun: Runnable, dialog: ConfirmDialog) {
        // Consent is recorded before agreeRun, so anything agreeRun checks through isAgreed
        // already sees true; onAgreed fires last.
        protocolCheck.setAgreed(true)
        agreeRun.run()
        protocolCheck.onAgreed()
    }

    private fun onRefuseClicked(refuseRun: Runnable?, protocolCheck: IProtocolCheck, dialog: ConfirmDialog) {
        // Refusal leaves the stored consent unchanged, so the next showProtocolDialog call asks
        // again.
        refuseRun?.run()
        protocolCheck.onRefused()
    }

    /**
     * Consent source for showProtocolDialog: isAgreed decides whether to ask, setAgreed(true)
     * records a tap on agree, and onAgreed or onRefused notify the owner after each choice.
     */
    interface IProtocolCheck {
        fun setAgreed(isAgree: Boolean)
        fun isAgreed(): Boolean
        fun onAgreed()
        fun onRefused()
    }

    /**
     * The CheckBox's checked state is the consent flag, so agreeing in the dialog also ticks the
     * visible box.
     */
    class ProtocolCheckBox(private val checkBox: CheckBox, private val agree: Runnable, private val refuse: Runnable) : IProtocolCheck {

        override fun setAgreed(isAgree: Boolean) {
            checkBox.isChecked = isAgree
        }

        override fun isAgreed(): Boolean {
            return checkBox.isChecked
        }

        override fun onAgreed() {
            agree.run()
        }

        override fun onRefused() {
            refuse.run()
        }
    }

    object ProtocolCheckDefault : IProtocolCheck {

        override fun setAgreed(isAgree: Boolean) {
            Log.d("ThirdLogin8View", "ProtocolCheckDefault set isAgree: $isAgree")
        }

        /**
         * 默认同意
         */
        override fun isAgreed(): Boolean {
            return true
        }

        override fun onAgreed() {
        }

        override fun onRefused() {

        }
    }

    private fun openUserAgreementEncoded(context: Context) {
        val encodedUrl = URLEncoder.encode(accountUrl, "UTF-8")
        VLRouter.start("JHSS://MHT/Web?url=$encodedUrl", context)
    }

    private fun openPrivacyPolicyEncoded(context: Context) {
        val encodedUrl = URLEncoder.encode(privacyPolicyUrl, "UTF-8")
        VLRouter.start("JHSS://MHT/Web?url=$encodedUrl", context)
    }

    fun buildUserProtocolText(context: Context): CharSequence {
        return buildSpannable {
            fillUserProtocolSpans(context, this)
        }
    }

    private fun fillUserProtocolSpans(context: Context, helper: Helper) {
        // The plain text ends with a space, and the links carry no brackets and open their pages
        // through the URLEncoder-based openers below.
        val text1 = Text("我已仔细阅读并同意 ")
        text1.setColor("#A0A1AA")
        text1.size(10)
        helper.text.append(text1.toSpannable())

        val text2 = Text("用户协议")
        text2.setColor("#FF4977")
        text2.size(10)
        text2.onClick { openUserAgreementEncoded(context) }
        helper.text.append(text2.toSpannable())

        val text3 = Text("和")
        text3.setColor("#A0A1AA")
        text3.size(10)
        helper.text.append(text3.toSpannable())

        val text4 = Text("隐私权政策")
        text4.setColor("#FF4977")
        text4.size(10)
        text4.onClick { openPrivacyPolicyEncoded(context) }
        helper.text.append(text4.toSpannable())
    }

    fun buildAgreementBracketedText(context: Context): CharSequence {
        return buildSpannable {
            fillAgreementSpansWithBrackets(context, this)
        }
    }

    private fun fillAgreementSpansWithBrackets(context: Context, helper: Helper) {
        // The newline puts the two bracketed links on their own line below the prompt; this is the
        // text shown inside the consent dialog.
        val text1 = Text("我已仔细阅读并同意\n")
        text1.setColor("#6B6F70")
        text1.size(12)
        helper.text.append(text1.toSpannable())

        val text2 = Text("《用户协议》")
        text2.setColor("#4D9FFF")
        text2.size(12)
        text2.onClick { openUserAgreementLink(context) }
        helper.text.append(text2.toSpannable())

        val text3 = Text("和")
        text3.setColor("#6B6F70")
        text3.size(12)
        helper.text.append(text3.toSpannable())

        val text4 = Text("《隐私权政策》")
        text4.setColor("#4D9FFF")
        text4.size(12)
        text4.onClick { openPrivacyPolicyLink(context) }
        helper.text.append(text4.toSpannable())
    }

    private fun openUserAgreementLink(context: Context) {
        VLRouter.start("JHSS://MHT/Web?url=${accountUrl.urlEncode()}", context)
    }

    private fun openPrivacyPolicyLink(context: Context) {
        VLRouter.start("JHSS://MHT/Web?url=${privacyPolicyUrl.urlEncode()}", context)
    }

    fun buildDarkAgreementText(context: Context): CharSequence {
        return buildSpannable {
            fillDarkAgreementSpans(context, this)
        }
    }

    private fun fillDarkAgreementSpans(context: Context, helper: Helper) {
        // White plain text for dark backgrounds; no space or newline precedes the first link, and
        // the links use the public openers.
        val text1 = Text("我已仔细阅读并同意")
        text1.setColor("#ffffff")
        text1.size(10)
        helper.text.append(text1.toSpannable())

        val text2 = Text("用户协议")
        text2.setColor("#4D9FFF")
        text2.size(10)
        text2.onClick { openUserAgreement(context) }
        helper.text.append(text2.toSpannable())

        val text3 = Text("和")
        text3.setColor("#ffffff")
        text3.size(10)
        helper.text.append(text3.toSpannable())

        val text4 = Text("隐私权政策")
        text4.setColor("#4D9FFF")
        text4.size(10)
        text4.onClick { openPrivacyPolicy(context) }
        helper.text.append(text4.toSpannable())
    }
}
