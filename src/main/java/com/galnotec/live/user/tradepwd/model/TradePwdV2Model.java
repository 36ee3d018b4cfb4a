/*
 * Wraps three second-password requests, each sending the login parameters from XiuMap.login(). One
 * asks whether a password already exists, one fetches the verification-code interval and one saves
 * the password. The first two read a single named field from the reply.
 */
package com.galnotec.live.user.tradepwd.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.utils.StringExKt;
import com.galnotec.live.constants.UrlConstants;

import io.reactivex.Observable;

public class TradePwdV2Model {
    /**
     * Only 1 counts as an existing password; 0 or 2 give false.
     */
    public static Boolean toBoolean(Integer from){
        return from == 1;
    }

    /**
     * 获取是否修改密码模式
     */
    public Observable<Boolean> checkExists(){
        return XOk.get(UrlConstants.secondPassQuery)
                .addXiu(XiuMap.login())
                .asCusResultParser(Integer.class, "isExists")
                .map(TradePwdV2Model::toBoolean);
    }

    /**
     * 获取验证码间隔时间
     */
    public Observable<Integer> fetchTime(){
        return XOk.get(UrlConstants.secondPassVcode)
                .addXiu(XiuMap.login())
                .asCusResultParser(Integer.class, "time");
    }

    public Observable<NoResult> setPassword(String vCode, String pwd, String rePwd, int type){
        XiuMap map = XiuMap.login();
        map.put("vCode", vCode);
        // Both passwords are sent as MD5 digests, and type goes as a decimal string, e.g. 2
        // becomes "2".
        map.put("password", StringExKt.md5(pwd));
        map.put("repeatPassword", StringExKt.md5(rePwd));
        map.put("type", "" + type);
        return XOk.get(UrlConstants.secondPassSave)
                .addXiu(map)
                .asNoResultParser();
    }
}
