package com.galnotec.live.setting.setting.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity
import com.galnotec.live.setting.setting.view.AccountsSecurityActivity
import com.rensano.android.activity.databinding.ActivitySettingV2Binding

class SettingActivityV2 : Xiu8Activity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SettingActivityV2::class.java)
            ActivityPromoter.startActivity(context, intent)
        }
    }

    private lateinit var mBinding: ActivitySettingV2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySettingV2Binding.inflate(layoutInflater)
        mBinding.mXiu8ToolBar.setCenterTitle("设置")
        setContentView(mBinding.root)
        mBinding.mAccountAndSafety.setSafeClickListener(l = { _ ->
            AccountsSecurityActivity.start(this)
        })
    }
}
