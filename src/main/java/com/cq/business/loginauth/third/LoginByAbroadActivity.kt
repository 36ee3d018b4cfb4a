/*
 * Shows the overseas login screen, where the user must accept the terms before signing in with
 * Facebook, Google or, outside release builds, an account and password. Each button goes through
 * Login8CustomUtils.checkProtocolThenLogin with the shared protocolCheckBox, and only its callback
 * starts the login on the lazily created presenter. Before a Facebook or Google login the activity
 * sets touchLocked to false, after which dispatchTouchEvent swallows touches. onActivityResult
 * hands results to presenter.abroadLogin. onCreate must set mBinding before updateLoginViews or
 * protocolCheckBox are used.
 */
package com.cq.business.loginauth.third

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.cq.business.login_auth.databinding.Login8AbroadActivityBinding
import com.cq.business.loginbasic.ann.HSLoginAnn
import com.cq.business.loginbasic.splash.LoginPageConfigModel
import com.cq.business.loginbasic.utils.Login8CustomUtils
import com.cq.business.loginbasic.utils.LoginDialogs
import com.cq.lib.appcompat.ext.keyboard.hideKeyboard
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.view.AppEnvironment
import com.cq.lib.toast.ToastUtils
import com.galnotec.live.immerse2.Xiu8Activity
import com.rensano.dynamic.bundle.view.reply.ClickSpanOnTouchListener

class LoginByAbroadActivity : Xiu8Activity() {

    lateinit var mBinding: Login8AbroadActivityBinding

    /**
     * 为false时三方登录进行中，触摸事件不再分发
     */
    var touchLocked = true
    /**
     * Created on first use without synchronization, so it should be read only from the main
     * thread.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { LoginAbroadPresenter(this) }
    /**
     * Reads mBinding.tvLoginTerms when first used, so it must not be touched before onCreate sets
     * mBinding; the agree and refuse callbacks only send tracking events.
     */
    private val protocolCheckBox by lazy(LazyThreadSafetyMode.NONE) {
        Login8CustomUtils.ProtocolCheckBox(
            mBinding.tvLoginTerms,
            agree = Runnable {
                HSLoginAnn.trackLoginMainClick("同意并登录")
            },
            refuse = Runnable {
                HSLoginAnn.trackLoginMainClick("取消确认弹窗")
            }
        )
    }

    private fun isFacebookInstalled(): Boolean {
        // getPackageInfo throws when the package is absent, and runCatching turns that into null,
        // so any failure counts as not installed.
        return runCatching {
            packageManager.getPackageInfo("com.facebook.katana", 0)
        }.getOrNull() != null
    }


    override fun dark(): Boolean = false

    fun updateLoginViews() {
        // Account login is wired only outside release builds; release builds hide both fields and
        // the button instead.
        if (!AppEnvironment.isRelease()) {
            mBinding.btnLogin.setSafeClickListener {
                HSLoginAnn.trackLoginAccountClick("帐号登录")
                Login8CustomUtils.checkProtocolThenLogin(it.context, protocolCheckBox, Runnable {
                    doAccountLogin()
                })
                mBinding.etAccount.hideKeyboard()
                mBinding.etPassword.hideKeyboard()
            }
        } else {
            mBinding.etAccount.visibility = View.GONE
            mBinding.etPassword.visibility = View.GONE
            mBinding.btnLogin.visibility = View.GONE
        }
    }

    fun doAccountLogin() {
        val account = mBinding.etAccount.text.toString()
        val password = mBinding.etPassword.text.toString()
        presenter.loginWithPassword(account, password)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // With touchLocked true, the default, events reach super as usual; once it is false, the
        // short-circuit returns true and the event is consumed without reaching any view.
        return !touchLocked || super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded so the third-party flow in abroadLogin can complete its
        // sign-in.
        val abroadLogin = presenter.abroadLogin
        abroadLogin.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = Login8AbroadActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        //协议文字中的链接可点击
        mBinding.tvLoginTerms.setOnTouchListener(ClickSpanOnTouchListener())

        mBinding.tvLoginTerms.text =
            Login8CustomUtils.buildDarkAgreementText(this)

        mBinding.loginAboardFacebook.setSafeClickListener {
            HSLoginAnn.trackLoginMainClick("脸书登录")
            Login8CustomUtils.checkProtocolThenLogin(it.context, protocolCheckBox, Runnable {
                // Facebook login starts only when its app is present; otherwise a toast is shown
                // and touches stay unlocked.
                if (isFacebookInstalled()) {
                    touchLocked = false
                    presenter.abroadLogin.loginFacebook()
                    return@Runnable
                }
                ToastUtils.showIgnoringTokenError("请检查是否安装Facebook,或使用Google登录")
            })
        }
        mBinding.loginAboardGoogle.setSafeClickListener {
            HSLoginAnn.trackLoginMainClick("谷歌登录")
            Login8CustomUtils.checkProtocolThenLogin(it.context, protocolCheckBox, Runnable {
                // Unlike the Facebook path, no installation check is made before Google login.
                touchLocked = false
                presenter.abroadLogin.loginGoogle()
            })
        }
        mBinding.tvLoginTerms.setOnClickListener {
            // Tracked only when the terms view reads as checked after the click.
            if (mBinding.tvLoginTerms.isChecked) {
                HSLoginAnn.trackLoginMainClick("同意协议")
            }
        }
        LoginDialogs.showErrorTips(this)
        // A missing intent or extra is tracked as an empty string.
        val hsFrom = intent?.getStringExtra("_hsFrom") ?: ""
        HSLoginAnn.trackLoginMainVisit(hsFrom)
        HSLoginAnn.trackLoginMainShow(
            "安卓海外",
            "海外",
            LoginPageConfigModel.backRemark,
            LoginPageConfigModel.guideRemark
        )
        updateLoginViews()
    }
}
