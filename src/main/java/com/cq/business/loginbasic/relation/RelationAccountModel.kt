/*
 * Builds the server requests for the linked-account feature, one method per endpoint. Each method
 * starts from XiuMap.login(), adds its own parameters, and resolves the path with
 * UrlDomainConstants.getApi. It then sends a GET through XOk and parses the reply into a bean, an
 * Int field or NoResult. The only post-processing is on the account list, which sets display flags
 * on its items before subscribers see them.
 */
package com.cq.business.loginbasic.relation

import com.cq.business.loginbasic.relation.beans.AccountManageListBean
import com.cq.business.loginbasic.relation.beans.AccountRemoveVerifyBean
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean
import com.cq.business.loginbasic.relation.beans.PhoneAuthResultBean
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap
import com.galnotec.live.app.utils.DataUtil

import io.reactivex.Observable

import java.util.ArrayList

object RelationAccountModel {

    @JvmStatic
    fun removeRelation(targetId: Long, isCard: Int): Observable<String> {
        val map: XiuMap = XiuMap.login()
        map.add("targetId", targetId.toString())
        // Both ids are sent as decimal strings.
        map.add("isCard", isCard.toString())
        val url = UrlDomainConstants.getApi("user/relevance/account/remove")
        return XOk.get(url).addXiu(map)
            .asResponse(String::class.java)
    }

    @JvmStatic
    fun verifyRemoveRelation(targetId: Long): Observable<AccountRemoveVerifyBean> {
        val map: XiuMap = XiuMap.login()
        map.add("targetId", targetId.toString())
        val url = UrlDomainConstants.getApi("user/relevance/account/remove/verify")
        return XOk.get(url).addXiu(map)
            .asResponse(AccountRemoveVerifyBean::class.java)
    }

    @JvmStatic
    fun getRelationAccountList(): Observable<AccountUserRelevanceBean> {
        val map: XiuMap = XiuMap.login()
        val url = UrlDomainConstants.getApi("user/relevance/account/list")
        return XOk.get(url).addXiu(map)
            .asResponse(AccountUserRelevanceBean::class.java)
            .doOnNext { bean -> bean.markListFlags() }
    }

    /**
     * 按业务逻辑标志下 List 中的各项
     * @receiver AccountUserRelevanceBean
     */
    private fun AccountUserRelevanceBean.markListFlags() {
        // An empty list is left untouched and listInRoom is not assigned. With a single item, that
        // item gets both isLogin and isEnd.
        val list = this.list
        if (DataUtil.isEmpty(list)) {
            return
        }
        list.first().isLogin = true
        list.last().isEnd = true
        // Only non-ordinary beans get listInRoom. It always keeps the first item and drops every
        // later item with isNeedGrey. Example: [A, B(grey), C(grey), D] gives [A, D], and A stays
        // even if it is grey.
        if (!isOrdinary) {
            listInRoom = ArrayList<AccountManageListBean>().also { result ->
                list.forEachIndexed { index, item ->
                    if (index == 0 || !item.isNeedGrey) {
                        result.add(item)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun verifyMobileAuth(areaCode: String?, phone: String?, vCode: String?): Observable<PhoneAuthResultBean> {
        val map = XiuMap.login()
        // A phone containing '*' is treated as masked, so areaCode and mobile are left out and
        // only vCode is sent. Null areaCode is still sent whenever phone is unmasked.
        if (phone != null && phone.contains("*").not()) {
            map.put("areaCode", areaCode)
            map.put("mobile", phone)
        }
        map.put("vCode", vCode)
        val url = UrlDomainConstants.getApi("user/relevance/mobile/auth/verify")
        return XOk.get(url).addXiu(map)
            .asResponse(PhoneAuthResultBean::class.java)
    }

    @JvmStatic
    fun requestMobileAuthCode(areaCode: String?, phone: String?): Observable<Int> {
        val map = XiuMap.login()
        if (phone != null && phone.contains("*").not()) {
            map.put("areaCode", areaCode)
            map.put("mobile", phone)
        }
        val url = UrlDomainConstants.getApi("user/relevance/mobile/auth/vcode")
        return XOk.get(url).addXiu(map)
            .asCusResultParser(Int::class.java, "validTime")
    }

    @JvmStatic
    fun addRelation(targetToken: String?, sure: Int): Observable<NoResult> {
        val map = XiuMap.login()
        // The presenter calls this with sure = 1 after the user confirms on code 553035.
        map.put("targetToken", targetToken)
        map.put("sure", sure.toString())
        val url = UrlDomainConstants.getApi("user/relevance/account/add")
        return XOk.get(url).addXiu(map)
            .asNoResultParser()
    }

    @JvmStatic
    fun addRelationWithLoginId(targetToken: String?, targetLoginId: String?, selfToken: String?): Observable<NoResult> {
        val map = XiuMap.login()
        // The new account's token and loginId go under the AndroidNew keys, while the caller's own
        // token fills targetToken. sure is fixed at 2.
        map.put("AndroidNewToken", targetToken)
        map.put("AndroidNewLoginId", targetLoginId)
        map.put("targetToken", selfToken)
        map.put("sure", "2")
        val url = UrlDomainConstants.getApi("user/relevance/account/add")
        return XOk.get(url).addXiu(map)
            .asNoResultParser()
    }

    @JvmStatic
    fun verifyMobileChange(targetToken: String?, vCode: String?, uuid: String?): Observable<NoResult> {
        val map = XiuMap.login()
        map.put("targetToken", targetToken)
        map.put("vCode", vCode)
        // uuid is the one that handleRelationErrorCode parses from the 553034 error payload and
        // passes to the phone-auth screen.
        map.put("uuid", uuid)
        val url = UrlDomainConstants.getApi("user/relevance/mobile/change/verify")
        return XOk.get(url).addXiu(map)
            .asNoResultParser()
    }

    @JvmStatic
    fun requestMobileChangeCode(targetToken: String?, uuid: String?): Observable<Int> {
        val map = XiuMap.login()
        map.put("targetToken", targetToken)
        map.put("uuid", uuid)
        val url = UrlDomainConstants.getApi("user/relevance/mobile/change/vcode")
        // Like requestMobileAuthCode, this returns the validTime field as an Int.
        return XOk.get(url).addXiu(map)
            .asCusResultParser(Int::class.java, "validTime")
    }


}
