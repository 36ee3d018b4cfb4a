/*
 * Hosts the personal-center screen and keeps its child views in step with the user. onViewCreated
 * binds the layout and draws the cached user at once. Each onResume redraws from the cache when
 * the HomePersonal login flag can be consumed. It then starts a fetch whose result, or the cache
 * on error, redraws again. refreshViews is the single point that pushes a LoginUser into the card,
 * property and button-list views.
 */
package com.galnotec.live.user.center.v2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cq.business.loginbasic.UserModel
import com.cq.business.loginbasic.login.LoginUser
import com.cq.lib.huoshan.HsSDK
import com.cq.lib.xok.call.CallObserverImpl
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.update2.AppUpdateModel
import com.galnotec.maccount.LoginState
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.PersonalCenterFragmentV2Binding
import org.json.JSONObject

/**
 * description：个人中心页面_V2
 */
class PersonalCenterFragmentV2 : Fragment(R.layout.personal_center_fragment_v2) {

    /**
     * Assigned in onViewCreated; onResume uses it safely because a fragment's view is created
     * before it resumes.
     */
    private lateinit var mBinding: PersonalCenterFragmentV2Binding

    private fun setupViews() {
    }

    private fun loadUser() {
        // lifeOnMain(this) ties the subscription to this fragment's lifecycle and delivers results
        // on the main thread.
        PersonalModel.instance.userObservable
                .lifeOnMain(this)
                .subscribe(CallObserverImpl<LoginUser>()
                        .apply {
                            successAction = { it ->
                                refreshViews(it)
                                HsSDK.reportUserProfile()
                            }
                            // On failure this falls back to the cached user; with no cache, the
                            // views keep what they already show.
                            errorAction = errorAction@{ i, s ->
                                val user = UserModel.instance.getCachedUser() ?: return@errorAction
                                refreshViews(user)
                            }
                        })
    }

    override fun onResume() {
        super.onResume()
        mBinding.btnList.setRedViewState(AppUpdateModel.getInstance().hasNewVersion())
        if (LoginState.tryConsume("HomePersonal")) {
            val user = UserModel.instance.getCachedUser()
            if (null != user) {
                refreshViews(user)
            }
        }
        loadUser();
        HsSDK.trackEvent("MyVisit", JSONObject())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = PersonalCenterFragmentV2Binding.bind(view)
        setupViews()
        val user = UserModel.instance.getCachedUser()
        if (null != user) {
            refreshViews(user)
        }
        LoginState.disable("HomePersonal")
    }

    private fun refreshViews(user: LoginUser) {
        mBinding.cardInfo.bindUser(user)
        mBinding.property.updateUserInfo(user)
        mBinding.btnList.updateItemVisibility(user)
    }

}
