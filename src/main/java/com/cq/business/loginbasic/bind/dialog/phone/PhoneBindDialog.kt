/*
 * Shows a screen for binding a phone number: the user gets an area code, types a phone number and
 * a verification code, and confirms through a protocol dialog before binding. The activity
 * inflates the view binding and hands itself to PhoneBindDialogPresenter. The presenter reads
 * mBinding directly to drive the code button and its countdown, so mBinding must be set before the
 * presenter is used. Clicks pass the raw field text to the presenter, including the area code with
 * its leading plus sign. User actions are reported through HSLoginAnn, and the countdown is
 * disposed in onDestroy.
 */
package com.cq.business.loginbasic.bind.dialog.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.cq.business.login_basic.databinding.DialogPhoneBindBinding
import com.cq.business.loginbasic.ann.HSLoginAnn
import com.cq.business.loginbasic.bind.BindSource
import com.cq.business.loginbasic.bind.model.BindResult
import com.cq.business.loginbasic.utils.Login8CustomUtils
import com.cq.lib.appcompat.ext.keyboard.observeKeyboard
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq2.app.FApp
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.view.TextWatcherWrap
import com.rensano.dynamic.bundle.view.reply.ClickSpanOnTouchListener

class PhoneBindDialog : Xiu8Activity() {

    lateinit var mBinding: DialogPhoneBindBinding
    private lateinit var mPresenter: PhoneBindDialogPresenter

    /**
     * Intent extras are read lazily on first access. A null source is passed to bindPhone as an
     * empty string.
     */
    private val source: String? by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("source") }
    /**
     * start always sets this to 0. A different value comes only from an intent built elsewhere,
     * and it skips BindResult.bindLifecycle.
     */
    val fromType: Int by lazy(LazyThreadSafetyMode.NONE) { intent?.getIntExtra("_fromTp", 0) ?: 0 }
    val objectId: String? by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("objectId") }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. A
     * non-empty areaCode from the picker replaces the shown text, so 852 becomes +852. An empty or
     * missing value keeps the current text.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            val areaCode = result.data?.getStringExtra("areaCode")
            if (!TextUtils.isEmpty(areaCode)) {
                mBinding.tvAreaCode.text = "+%s".format(areaCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (fromType == 0) {
            BindResult.bindLifecycle(this)
        }

        mBinding = DialogPhoneBindBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mPresenter = PhoneBindDialogPresenter(this)

        mBinding.ivBack.setSafeClickListener {
            HSLoginAnn.trackMobileBdtipsClick("返回")
            finish()
        }
        // Fetches a default area code asynchronously. Whichever arrives last, this response or a
        // picker result, sets the shown text.
        initAreaCode(mBinding.tvAreaCode)

        mBinding.apply {
            ivBack.setSafeClickListener {
                HSLoginAnn.trackMobileBdtipsClick("返回")
                finish()
            }
            etAuthCode.setOnFocusChangeListener { _, _ -> }
            btnAreaCode.setSafeClickListener {
                // The picker is started by a class name string, so this name must match the
                // declared activity exactly.
                launcher.launch(Intent().setClassName(this@PhoneBindDialog, "com.galnotec.live.areacode.view.AreaCodeActivity"))
            }
            btnAuthCode.setSafeClickListener {
                HSLoginAnn.trackMobileBdtipsClick("获取验证码")
                mPresenter.sendAuthCode(etPhone.text.toString(), tvAreaCode.text.toString())
            }
            btnBind.setSafeClickListener {
                HSLoginAnn.trackMobileBdtipsClick("立即绑定")
                // Binding does not run directly on click. The bindPhone call is the trailing block
                // given to showProtocolDialog, together with the terms checkbox and the agree and
                // cancel tracking callbacks.
                Login8CustomUtils.showProtocolDialog(
                    this@PhoneBindDialog,
                    Login8CustomUtils.ProtocolCheckBox(
                        tvLoginTerms,
                        Runnable { this@PhoneBindDialog.onAgreeClicked() },
                        Runnable { this@PhoneBindDialog.onCancelClicked() },
                    ),
                    "同意并绑定",
                ) {
                    mPresenter.bindPhone(
                        etPhone.text.toString(),
                        etAuthCode.text.toString(),
                        tvAreaCode.text.toString(),
                        source ?: "",
                        objectId,
                    )
                }
            }
        }
        initTerms()

        // One watcher serves both fields and rechecks both on every edit, so the bind button is
        // enabled only while phone and code are both non-empty. The explicit false call below sets
        // the initial state, because the watcher fires only on edits.
        val watcher = object : TextWatcherWrap() {
            override fun afterTextChanged(s: Editable) {
                updateBindButton(!TextUtils.isEmpty(mBinding.etPhone.text) && !TextUtils.isEmpty(mBinding.etAuthCode.text))
            }
        }
        mBinding.etPhone.addTextChangedListener(watcher)
        mBinding.etAuthCode.addTextChangedListener(watcher)
        updateBindButton(false)

        // Lifts the whole layout by the reported keyboard value and returns it to 0 when that
        // value is zero or less.
        observeKeyboard {
            mBinding.root.translationY = if (it > 0) -it.toFloat() else 0f
        }

        // Reports only when the box reads as checked at click time; a click that leaves it
        // unchecked sends nothing.
        mBinding.tvLoginTerms.setSafeClickListener {
            if (mBinding.tvLoginTerms.isChecked) {
                HSLoginAnn.trackMobileBdtipsClick("同意协议")
            }
        }

        HSLoginAnn.trackMobileBdtipsShow(BindSource.getSourceName(source))
    }

    /**
     * The request is tied to this activity through lifeOnMain(this). On success the value gets a
     * plus prefix; on an error matched by Codes.empty the text falls back to +86.
     */
    fun initAreaCode(areaCodeView: TextView) {
        FApp.fetchAreaCode().lifeOnMain(this).subscribe(CallObserverImpl<String>().apply {
            onSuccess { addStr ->
                areaCodeView.text = "+$addStr"
            }
            onError(Codes.empty, { code, msg ->
                areaCodeView.text = "+86"
            })
        })
    }

    /**
     * The disabled state is also shown by dimming the button to 60% opacity.
     */
    fun updateBindButton(enable: Boolean) {
        mBinding.btnBind.isEnabled = enable
        mBinding.btnBind.alpha = if (enable) 1.0f else 0.6f
    }

    /**
     * 同意并绑定
     */
    fun onAgreeClicked() {
        HSLoginAnn.trackMobileBdtipsClick("同意并绑定")
    }

    /**
     * 取消弹窗
     */
    fun onCancelClicked() {
        HSLoginAnn.trackMobileBdtipsClick("取消弹窗")
    }

    /**
     * Stops the presenter's countdown subscription when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.cancelCountdown()
    }

    companion object {
        /**
         * objectId may be null and is forwarded unchanged to bindPhone.
         */
        fun start(context: Context, source: String, objectId: String?) {
            val intent = Intent(context, PhoneBindDialog::class.java)
            intent.putExtra("source", source)
            intent.putExtra("objectId", objectId)
            intent.putExtra("_fromTp", 0)
            context.startActivity(intent)
        }
    }

    /**
     * 协议勾选框文案及链接点击
     */
    fun initTerms() {
        mBinding.tvLoginTerms.setOnTouchListener(ClickSpanOnTouchListener())
        mBinding.tvLoginTerms.text = Login8CustomUtils.buildUserProtocolText(this@PhoneBindDialog)
    }

}
