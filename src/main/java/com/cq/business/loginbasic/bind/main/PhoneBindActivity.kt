/*
 * Runs the phone-binding screen, where the user enters a phone number, requests an SMS
 * verification code and then binds the number after confirming the protocol dialog. The activity
 * wires the views and hands the actual requests to PhoneBindPresenter, which calls back into
 * setAuthButtonEnabled and setAuthButtonText to drive the code button's countdown. The area code
 * shown in tvAreaCode comes from fetchAreaCode or from the picker result, and its displayed text
 * (with the "+") is what gets sent. The "type" extra selects the variant: close or back button,
 * and which tracking events fire.
 */
package com.cq.business.loginbasic.bind.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts

import com.cq.business.login_basic.databinding.Login8PhoneBindActivityBinding
import com.cq.business.loginbasic.ann.HSLoginAnn
import com.cq.business.loginbasic.utils.Login8CustomUtils
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.logger.XLog
import com.cq2.app.FApp
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.view.TextWatcherWrap
import com.rensano.dynamic.bundle.view.reply.ClickSpanOnTouchListener

class PhoneBindActivity : Xiu8Activity() {

    private lateinit var mBinding: Login8PhoneBindActivityBinding
    private lateinit var mPresenter: PhoneBindPresenter

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. A result extra "areaCode" of "852" displays as "+852". An empty or missing value
     * leaves the current text unchanged.
     */
    private val areaCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val areaCode = result.data?.getStringExtra("areaCode")
            if (!TextUtils.isEmpty(areaCode)) {
                mBinding.tvAreaCode.text = String.format("+%s", areaCode)
            }
        }
    }

    companion object {
        /**
         * This entry point always sends type 0 and no "objectId", so objectId is null for screens
         * opened here.
         */
        fun start(context: Context, source: String) {
            val intent = Intent(context, PhoneBindActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra("source", source)
            intent.putExtra("type", 0)
            context.startActivity(intent)
        }
    }

    /**
     * Read lazily from the launching intent with no synchronization, so these should only be
     * touched from one thread. A missing "type" falls back to 0.
     */
    private val source: String? by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("source") }
    private val type: Int by lazy(LazyThreadSafetyMode.NONE) { intent?.getIntExtra("type", 0) ?: 0 }
    private val objectId: String? by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("objectId") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = Login8PhoneBindActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // This callback takes over every back press. Only type 1 records the event and finishes.
        // For any other type, including 0, back does nothing, and ivBack routes through here as
        // well.
        onBackPressedDispatcher.addCallback {
            if (1 == type) {
                XScheduler.getMainScheduler().post {
                    HSLoginAnn.trackMobileYzmbdClick("手机验证码绑定返回")
                }
                finish()
            }
        }

        // Type 0 shows the close icon and hides back. Every other type does the reverse.
        mBinding.ivClose.visibility = if (type == 0) View.VISIBLE else View.GONE
        mBinding.ivBack.visibility = if (type == 0) View.GONE else View.VISIBLE

        mPresenter = PhoneBindPresenter(this)
        initViews()
        observeAreaCode(mBinding.tvAreaCode)

        // 按钮状态联动
        val enableCheck = object : TextWatcherWrap() {
            // One watcher is shared by both fields and rechecks both on each edit, so the bind
            // button is enabled only while neither field is empty.
            override fun afterTextChanged(s: Editable) {
                val canBind = !TextUtils.isEmpty(mBinding.etPhone.text) &&
                        !TextUtils.isEmpty(mBinding.etAuthCode.text)
                setBindButtonEnabled(canBind)
            }
        }
        mBinding.etPhone.addTextChangedListener(enableCheck)
        mBinding.etAuthCode.addTextChangedListener(enableCheck)
        // Starts disabled until the first edit makes the watcher re-evaluate.
        setBindButtonEnabled(false)

        HSLoginAnn.trackMobileBindShow("无", "0")

        XLog.logDebugTagged("wl+++", source.toString())
    }

    private fun initViews() {
        mBinding.ivBack.setSafeClickListener { onBackPressedDispatcher.onBackPressed() }
        mBinding.ivClose.setSafeClickListener {
            HSLoginAnn.trackMobileBindClick("关闭")
            mPresenter.finishBindFlow()
        }

        // 焦点变化无需处理
        mBinding.etAuthCode.setOnFocusChangeListener { _, _ ->

        }


        mBinding.btnAreaCode.setSafeClickListener {
            areaCodeLauncher.launch(
                Intent().apply {
                    // The picker is addressed by class name only. Its reply arrives in
                    // areaCodeLauncher.
                    setClassName(this@PhoneBindActivity, "com.galnotec.live.areacode.view.AreaCodeActivity")
                }
            )
        }

        mBinding.btnAuthCode.setSafeClickListener {
            if (0 == type) {
                HSLoginAnn.trackMobileBindClick("获取验证码")
            } else {
                HSLoginAnn.trackMobileYzmbdClick("获取验证码")
            }
            // The area code is passed as displayed, e.g. "+86", prefix included. The presenter
            // only checks the phone number.
            mPresenter.requestAuthCode(
                mBinding.etPhone.text.toString(),
                mBinding.tvAreaCode.text.toString(),
            )
        }

        mBinding.btnBind.setSafeClickListener {
            if (0 == type) {
                HSLoginAnn.trackMobileBindClick("立即绑定")
            } else {
                HSLoginAnn.trackMobileYzmbdClick("立即绑定")
            }

            // The bind request is sent from agreeRun. The agree and refuse callbacks only record
            // tracking events. A missing source is sent as an empty string, and objectId may be
            // null.
            Login8CustomUtils.showProtocolDialog(
                context = this,
                protocolCheck = Login8CustomUtils.ProtocolCheckBox(
                    checkBox = mBinding.tvLoginTerms,
                    agree = ::onAgreeAndBind,
                    refuse = ::onCancelDialog,
                ),
                agreeText = "同意并绑定",
                agreeRun = {
                    mPresenter.bindPhone(
                        mBinding.etPhone.text.toString(),
                        mBinding.etAuthCode.text.toString(),
                        mBinding.tvAreaCode.text.toString(),
                        source.orEmpty(),
                        objectId
                    )
                }
            )
        }

        setupTerms()
    }

    private fun setupTerms() {
        mBinding.tvLoginTerms.setOnTouchListener(ClickSpanOnTouchListener())
        mBinding.tvLoginTerms.text = Login8CustomUtils.buildUserProtocolText(this)
        mBinding.tvLoginTerms.setSafeClickListener {
            // Tracked only when the tap leaves the box checked and the screen is type 0.
            if (mBinding.tvLoginTerms.isChecked && type == 0) {
                HSLoginAnn.trackMobileBindClick("同意协议")
            }
        }
    }

    fun onAgreeAndBind() {
        if (0 == type) {
            HSLoginAnn.trackMobileBindClick("同意并绑定")
        }
    }

    fun onCancelDialog() {
        if (0 == type) {
            HSLoginAnn.trackMobileBindClick("取消弹窗")
        }
    }

    fun setBindButtonEnabled(enabled: Boolean) {
        mBinding.btnBind.isEnabled = enabled
        // Disabled buttons are drawn at 60% opacity rather than hidden.
        mBinding.btnBind.alpha = if (enabled) 1f else 0.6f
    }

    fun setAuthButtonEnabled(enabled: Boolean) {
        mBinding.btnAuthCode.isEnabled = enabled
    }

    fun setAuthButtonText(text: String) {
        mBinding.btnAuthCode.text = text
    }

    fun observeAreaCode(areaCodeView: TextView) {
        // Bound to this activity's lifecycle and delivered on the main thread. A success value "1"
        // shows "+1", and a Codes.empty error falls back to "+86".
        FApp.fetchAreaCode().lifeOnMain(this).subscribe(
            CallObserverImpl<String>().apply {
                setSuccessAction { areaCodeView.text = "+$it" }
                setCodesAndErrorAction(Codes.empty) { _, _ ->
                    areaCodeView.text = "+86"
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the countdown stops further ticks from updating buttons on a destroyed screen.
        mPresenter.cancelCountdown()
    }


}
