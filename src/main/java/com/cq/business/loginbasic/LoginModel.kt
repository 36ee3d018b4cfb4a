/*
 * Runs the login paths against the server and stores the resulting session. Each login method
 * first requests a LoginTokenBean, then passes it to UserModel.loginWithToken to fetch the user,
 * pairs the two and hands the pair to saveLoginSession. saveLoginSession stores the token and the
 * user, records login history when the login type is positive and notifies FUser's dispatcher.
 * tokenModel is the store behind the token getters, isLoggedIn, logout and clearTokens. The
 * request methods build GET calls through XOk with a XiuMap of parameters and parse the reply.
 */
package com.cq.business.loginbasic

import com.cq.business.loginbasic.login.LoginTokenBean
import com.cq.business.loginbasic.login.LoginUser
import com.cq.business.loginbasic.login.ThirdAuthData
import com.cq.business.loginbasic.login.TokenV3Model
import com.cq.business.loginbasic.multi.MultiAccountCache
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.utils.md5
import com.cq2.user.lib.FUser
import com.galnotec.maccount.bean.LoginHistoryInfo
import io.reactivex.Observable

object LoginModel {
    /**
     * Holds the saved token; every read and write of the session token in this object goes through
     * it.
     */
    private val tokenModel = TokenV3Model()

    @JvmStatic
    val loginToken : LoginTokenBean?
        get() = tokenModel.loginToken
    @JvmStatic
    val accessToken : String?
        get() = tokenModel.loginId
    @JvmStatic
    val refreshToken : String?
        get() = tokenModel.openId
    @JvmStatic
    val loginId : String?
        get() = tokenModel.tokenOrFallback

    @JvmStatic
    val isLoggedIn:Boolean
        get() {
            val token = tokenModel.loginToken
            // Both a stored token and a cached user are needed; either one alone counts as logged
            // out, as after logout clears both.
            return token != null && UserModel.getCachedUser() != null
        }


    /**
     * 三方登录
     * @param thirdData 三方登录数据
     */
    fun loginWithThird(thirdData: ThirdAuthData):Observable<LoginUser>{
        // Passes an empty loginObj, so the history entry for a third-party login stores no account
        // text.
        return requestThirdLogin(thirdData)
            .flatMap { loginBean ->
                UserModel.loginWithToken(loginBean).map { userBean ->
                    loginBean to userBean
                }
            }
            .map {
                saveLoginSession(
                    it,
                    thirdData.loginType,
                    "",
                )
            }
    }

    /**
     * 账号密码登录
     */
    fun loginWithPassword(username:String,pwd:String,vCode:String,vCodeUuid:String):Observable<LoginUser>{
        return requestUserLogin(username, pwd, vCode, vCodeUuid)
            .flatMap { loginBean ->
                UserModel.loginWithToken(loginBean).map { userBean ->
                    loginBean to userBean
                }
            }
            .map {
                // Uses login type 5 and the typed username as loginObj, so the history entry keeps
                // the account name.
                saveLoginSession(
                    it,
                    5,
                    username
                )
            }
    }

    /**
     * 通过objectId登录
     * @param objectId alone
     *
     */
    fun loginAloneWithUser(objectId: String, loginType: Int, account: String):Observable<LoginUser>{
        return requestAloneLogin(objectId)
            .flatMap { loginBean ->
                UserModel.loginWithToken(loginBean).map { userBean ->
                    loginBean to userBean
                }
            }
            .map {
                saveLoginSession(
                    it,
                    loginType,
                    account
                )
            }
    }

    /**
     * 从关联账号切换登录
     * @param targetId 目标用户
     */
    @JvmStatic
    fun switchToRelevanceAccount(targetId: Long, position: String): Observable<LoginUser> {
        return requestRelevanceAccountCut(targetId, position).flatMap { loginBean ->
            UserModel.loginWithToken(loginBean).map { userBean ->
                loginBean to userBean
            }
        }.map {
            // Login type 0 skips saveLoginHistory, so switching to a related account adds no
            // history entry.
            saveLoginSession(it, 0, "")
        }
    }

    @JvmStatic
    fun refreshUserOnTokenChange(newLoginBean: LoginTokenBean):Observable<LoginUser>{
        // The new token is saved inside doOnNext, so it is stored only if the user request emits;
        // the user is passed on unchanged.
        return UserModel.loginWithToken(newLoginBean)
            .doOnNext {
                // 保存刷新 后的 token
                saveLoginSession(newLoginBean to it, 0, "")
            }
    }

    @JvmStatic
    fun logout() {
        // Clears both things isLoggedIn checks, so it turns false right away.
        tokenModel.saveLoginToken(null)
        UserModel.setCachedUser(null)
    }

    @JvmStatic
    fun clearTokens() {
        // Unlike logout, this leaves the cached user in place and only calls expireToken.
        tokenModel.expireToken()
    }


    @JvmStatic
    fun changeAppToken(changeAppId:String):Observable<String> {
        return XOk.get(UrlDomainConstants.getApi("auth/token/change"))
            .addXiu(
                XiuMap.login().authType(4).apply {
                    put("changeAppId", changeAppId)
                }
            )
            .asCusResultParser(String::class.java, "authCode")
    }

    fun requestAloneLogin(objectId:String):Observable<LoginTokenBean>{
        return XOk.get(UrlDomainConstants.getApi("login/alone"))
            .addXiu(
                XiuMap.security().apply {
                    add("objectId", objectId)
                }
            ).asResponse(LoginTokenBean::class.java)
    }

    fun requestRelevanceAccountCut(
        targetId: Long,
        position: String
    ): Observable<LoginTokenBean> {
        return XOk.get(UrlDomainConstants.getApi("user/relevance/account/cut"))
            .addXiu(
                XiuMap.login().apply {
                    add("targetId", targetId.toString())
                    add("position", position)
                }
            ).asResponse(LoginTokenBean::class.java)
    }


    fun requestUserLogin(username:String,pwd:String,vCode:String?,vCodeUuid:String?):Observable<LoginTokenBean>{
        return XOk.get(UrlDomainConstants.getApi("login/user/v2"))
            .addXiu(
                XiuMap.security().apply {
                    put("username", username)
                    // The password is sent as its MD5 hash.
                    put("password", pwd.md5())
                    put("vCode", vCode) // 验证码
                    put("vCodeUuid", vCodeUuid)
                }
            ).asResponse(LoginTokenBean::class.java)
    }
    fun requestThirdLogin(thirdData: ThirdAuthData):Observable<LoginTokenBean>{
        // For login type 3, expire is divided by 100000 before it is sent. This writes back into
        // the caller's ThirdAuthData, so the value stays divided afterwards and a second call with
        // the same object divides it again.
        if (thirdData.loginType == 3) {
            thirdData.expire = thirdData.expire/100000
        }
        return XOk.get(UrlDomainConstants.getApi("auth/login/token"))
            .addXiu(
                XiuMap.security().apply {
                    put("fromType", thirdData.loginType.toString()) // 登录进入app类型
                    put("openId", thirdData.openId) //  三方平台的用户标识
                    put("expire", thirdData.expire.toString()) //  登录过期的时间戳
                    put("accessToken", thirdData.accessToken) //  从第三方获得的登录凭证（通行证）
                }
            ).asResponse(LoginTokenBean::class.java)
    }

    /**
     * 保存账号存储信息、 用户信息， 保存登录历史 分发事件
     */
    private fun saveLoginSession(pair:Pair<LoginTokenBean,LoginUser>, loginType:Int,loginObj:String):LoginUser{
        // Runs before the new token and user are saved, so the dispatcher receives the previous
        // token and cached user, or nulls when none were stored.
        FUser.getAbLoginDispatcher().onAccountSwitched(loginToken, UserModel.getCachedUser())
        tokenModel.saveLoginToken(pair.first)
        UserModel.setCachedUser(pair.second)
        // Types 0 and below, as passed by account switching and token refresh, skip the history
        // write.
        if (loginType > 0) {
            saveLoginHistory(pair.first, pair.second, loginType, loginObj)
        }
        // Called last, after the token and user are stored, so listeners can read the new session.
        FUser.getAbLoginDispatcher().onUserReady()
        return pair.second
    }

    /**
     * 持久化登录信息
     */
    private fun saveLoginHistory(
        tokenBean:LoginTokenBean,
        userBean: LoginUser,
        loginType: Int,
        loginObj: String
    ) {
        // Builds one entry from the server's token and user data, stamped with the current time in
        // milliseconds.
        MultiAccountCache.instance.saveLoginHistory(
            LoginHistoryInfo().apply {
                this.userId = userBean.userId
                this.userNick = userBean.nickName
                this.userAvatar = userBean.getAbsAvatar()
                this.loginType = loginType
                this.loginObj = loginObj
                this.refreshToken = tokenBean.refreshToken
                this.loginId = tokenBean.loginId
                this.loginTime = System.currentTimeMillis()
            }
        )
    }
}
