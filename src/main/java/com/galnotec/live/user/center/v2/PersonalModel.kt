/*
 * Supplies the personal center's user stream through one shared instance whose property calls
 * UserModel.fetchUserInfo() on every read.
 */
package com.galnotec.live.user.center.v2

import com.cq.business.loginbasic.UserModel
import com.cq.business.loginbasic.login.LoginUser
import io.reactivex.Observable

/**
 * description：个人中心的model
 */
class PersonalModel {
    companion object {
        val instance = PersonalModel()
    }

    val userObservable: Observable<LoginUser>
        get() = UserModel.fetchUserInfo()

}
