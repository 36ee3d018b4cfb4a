/*
 * Builds the settings menu from a view binding and gives each row its tap action. Most rows open
 * another screen. The agreement and policy rows open WebActivity with a fixed title and a page
 * address. The log-out row opens an account dialog whose choices either open relation management
 * or start logging out. The companion's start is the way in from other screens.
 */
package com.galnotec.live.setting.setting.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.complaints.main.CompListActivity
import com.galnotec.blacklist.BlackListActivity
import com.cq.tools.netdiag.view.NetDiagActivity
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.constants.UrlHtmlConstants
import com.galnotec.live.exchangekey.acitvity.ExchangeKeyActivity
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.pravacy.PrivacySettingsActivity
import com.galnotec.live.setting.setting.view.AccountsSecurityActivity
import com.galnotec.live.web.WebActivity
import com.galnotec.live.young.YoungOpenActivity
import com.galnotec.maccount.logout.AccountManagerDialog
import com.galnotec.maccount.relation.view.RelationManageActivity
import com.galnotec.noticehelper.activity.HelperAndNoticeActivity
import com.galnotec.live.setting.tools.ToolsActivity
import com.cq.business.loginauth.LoginAuth
import com.cq.lib.env.constants.UrlDomainConstants
import com.rensano.android.activity.databinding.ActivitySettingV2Binding

class SettingActivityV2 : Xiu8Activity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SettingActivityV2::class.java)
            // Started through ActivityPromoter instead of calling startActivity on the context
            // directly.
            ActivityPromoter.startActivity(context, intent)
        }
    }

    private lateinit var mBinding: ActivitySettingV2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated and titled before setContentView, and every listener below needs
        // mBinding set first.
        mBinding = ActivitySettingV2Binding.inflate(layoutInflater)
        mBinding.mXiu8ToolBar.setCenterTitle("设置")
        setContentView(mBinding.root)
        mBinding.mAccountAndSafety.setSafeClickListener(l = { _ ->
            AccountsSecurityActivity.start(this)
        })
        mBinding.mYoungModel.setSafeClickListener(l = { _ -> YoungOpenActivity.start(this) })
        mBinding.mPrivacySet.setSafeClickListener(l = { _ -> PrivacySettingsActivity.start(this) })
        mBinding.mBlackList.setSafeClickListener(l = { _ -> BlackListActivity.start(this) })
        mBinding.mRedeemCodes.setSafeClickListener(l = { _ -> ExchangeKeyActivity.start(this) })
        mBinding.mComplaints.setSafeClickListener(l = { _ -> CompListActivity.start(this) })
        // This row builds its Intent directly instead of calling a start helper on the target
        // activity.
        mBinding.mNetworkDiagnostics.setSafeClickListener(l = { _ -> startActivity(Intent(this, NetDiagActivity::class.java)) })
        // Each web row passes the title shown in WebActivity and the address to load from
        // UrlHtmlConstants.
        mBinding.mArticle.setSafeClickListener(l = { _ -> WebActivity.launchWithTitle(this, "用户协议", UrlHtmlConstants.accountMobile) })
        mBinding.mPrivacyBriefly.setSafeClickListener(l = { _ -> WebActivity.launchWithTitle(this, "隐私政策摘要", UrlHtmlConstants.helpPrivacyBriefly) })
        mBinding.mUserGather.setSafeClickListener(l = { _ -> WebActivity.launchWithTitle(this, "个人信息收集公示", UrlHtmlConstants.helpPrivacyUse) })
        mBinding.mThreeInfo.setSafeClickListener(l = { _ -> WebActivity.launchWithTitle(this, "第三方共享信息清单", UrlHtmlConstants.helpPrivacySdkShareList) })
        // The only address built here: a path on the HTML domain from
        // UrlDomainConstants.getHtmlApi.
        mBinding.mBasicPrivacy.setSafeClickListener(l = { _ -> WebActivity.launchWithTitle(this, "基础功能隐私权保护政策", UrlDomainConstants.getHtmlApi("help/m/basePrivacyPolicy")) })
        mBinding.mPermissionsUse.setSafeClickListener(l = { _ -> WebActivity.launchWithTitle(this, "权限使用说明", UrlHtmlConstants.helpPrivacySdkPower) })
        mBinding.mHelpAndAnnouncement.setSafeClickListener(l = { _ -> HelperAndNoticeActivity.start(this) })
        mBinding.mToolMonitoring.setSafeClickListener(l = { _ -> ToolsActivity.start(this) })
        mBinding.loginOut.setSafeClickListener(l = { _ ->
            AccountManagerDialog.newInstance(this).apply {
                setItemClickListener(object : AccountManagerDialog.ItemClickListener {
                    // this@SettingActivityV2 is needed because inside the object expression, this
                    // is the listener.
                    override fun onAccountClick() = RelationManageActivity.start(this@SettingActivityV2)
                    // The log-out choice hands off to LoginAuth with a reason text, and this
                    // screen takes no further step itself.
                    override fun onLogout() = LoginAuth.logoutAsync("退出登录", null)
                })
            }.show()
        })
    }
}
