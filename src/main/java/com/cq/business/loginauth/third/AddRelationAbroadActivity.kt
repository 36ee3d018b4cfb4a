/*
 * Page for linking a Facebook or Google account. Each button first goes through the
 * protocol-agreement check, then sets touchEnabled to false and starts third-party auth through
 * the presenter's abroadLogin. The presenter's callbacks set touchEnabled back to true. Activity
 * results are forwarded to abroadLogin. The presenter and checkbox are created lazily, and the
 * checkbox reads mBinding, so it must not be touched before onCreate inflates the layout.
 */
package com.cq.business.loginauth.third

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import com.cq.business.login_auth.databinding.Login8AddRelationAbroadActivityBinding
import com.cq.business.loginbasic.utils.Login8CustomUtils
import com.cq.business.loginbasic.utils.LoginDialogs
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.galnotec.live.immerse2.Xiu8Activity
import com.rensano.dynamic.bundle.view.reply.ClickSpanOnTouchListener

/**
 * 添加关联账号页面
 */
class AddRelationAbroadActivity : Xiu8Activity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: Login8AddRelationAbroadActivityBinding

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so first access is expected on the main
     * thread.
     */
    val presenter: AddRelationAbroadPresenter by lazy(LazyThreadSafetyMode.NONE) { AddRelationAbroadPresenter(this) }
    /**
     * First access reads mBinding.tvLoginTerms; both callbacks passed here are empty.
     */
    val protocolCheckBox: Login8CustomUtils.ProtocolCheckBox by lazy(LazyThreadSafetyMode.NONE) {
        Login8CustomUtils.ProtocolCheckBox(mBinding.tvLoginTerms, {
        }, {
        })
    }

    //在登录时禁止其他控件的事件
    var touchEnabled = true

    /**
     * While touchEnabled is false, the method returns true without calling super, so every touch
     * is consumed. For example, a tap on the Google button during Facebook auth does nothing.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (!touchEnabled) return true else super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded whatever its requestCode, leaving it to abroadLogin to handle
        // the ones that are its own.
        presenter.abroadLogin.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = Login8AddRelationAbroadActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.tvLoginTerms.setOnTouchListener(ClickSpanOnTouchListener())
        mBinding.tvLoginTerms.text = Login8CustomUtils.buildDarkAgreementText(this)

        mBinding.loginAboardFacebook.setSafeClickListener { view ->
            Login8CustomUtils.checkProtocolThenLogin(view.context, protocolCheckBox) {
                // Input is locked only when the Facebook app is present. Otherwise a toast
                // suggests Google, and touch stays enabled.
                if (isFacebookInstalled()) {
                    touchEnabled = false
                    presenter.abroadLogin.loginFacebook()
                } else {
                    ToastUtils.showIgnoringTokenError("请检查是否安装Facebook,或使用Google登录")
                }
            }
        }
        mBinding.loginAboardGoogle.setSafeClickListener { view ->
            Login8CustomUtils.checkProtocolThenLogin(view.context, protocolCheckBox) {
                touchEnabled = false
                presenter.abroadLogin.loginGoogle()
            }
        }
        mBinding.tvLoginTerms.setOnClickListener { }

        LoginDialogs.showErrorTips(this)
    }

    fun isFacebookInstalled(): Boolean {
        // getPackageInfo throws when the package is absent. runCatching turns that into null, so
        // the method returns false.
        return kotlin.runCatching { packageManager.getPackageInfo("com.facebook.katana", 0) }.getOrNull() != null
    }

    override fun dark(): Boolean {
        return false
    }
}
