/*
 * Wraps the account-logout HTTP endpoints as Observables and keeps the latest logout state in a
 * one-entry cache keyed by user id. fetchState parses the state and caches it. The cancel,
 * cancel-by-uuid and apply requests clear the cache on success, so the next refreshLogoutState
 * asks the server again. applyState and handleStateNotify drive the "LogoutA" user tip through a
 * per-user read flag stored in XMMap under getReadStateKey: state 2 lights the tip until it is
 * marked read, and any other state removes that flag.
 */
package com.galnotec.live.logout.v2.model;

import androidx.collection.LongSparseArray;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.mmap.XMMap;
import com.cq2.user.lib.FUser;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.user.commonmodel.UserModel;

import io.reactivex.Observable;

import java.util.Locale;

public class LogoutV2Model {
    /**
     * The put override clears before storing, so the cache holds at most one user's state and a
     * lookup for a different uid misses.
     */
    public static final LongSparseArray<LogoutStateBean> stateCache = new LongSparseArray<LogoutStateBean>(1) {
        @Override
        public void put(long key, LogoutStateBean value) {
            clear();// 这里做个容错, 只保存一个数据
            super.put(key, value);
        }
    };

    /**
     * 请求成功后清空状态缓存
     */
    public static Observable<NoResult> abandonLogout() {
        // doOnNext runs only when a NoResult is emitted, so a failed request leaves the cache
        // untouched.
        return XOk.get(UrlConstants.cancelAck)
                .addXiu(XiuMap.login())
                .asNoResultParser()
                .doOnNext(i -> LogoutV2Model.onCancelSuccess(i));
    }

    /**
     * 根据uuid注销
     */
    public static Observable<NoResult> cancelByUuid(String uuid) {
        XiuMap xiu = XiuMap.login()
                .add("uuid", uuid);
        return XOk.get(UrlConstants.cancelApply)
                .addXiu(xiu)
                .asNoResultParser()
                .doOnNext(i -> LogoutV2Model.onUuidSuccess(i));
    }

    /**
     * 申请账号注销
     */
    public static Observable<NoResult> requestCancelAuth() {
        return XOk.get(UrlConstants.cancelUserRemove)
                .addXiu(XiuMap.login())
                .asNoResultParser()
                .doOnNext(i -> LogoutV2Model.onAuthSuccess(i));
    }

    /**
     * 检测手机验证码
     */
    public static Observable<String> checkVerifyCode(String vCode, String vCodeUuid) {
        XiuMap params = XiuMap.login()
                .add("vCode", vCode)
                .add("vCodeUuid", vCodeUuid)
                .add("vcodeType", "1");
        return XOk.get(UrlConstants.cancelVcodeCheck).addXiu(params)
                .asCusResultParser(String.class, "uuid");
    }

    /**
     * Checks the code against the same endpoint as the overload above but without vCodeUuid or
     * vcodeType; the parsed result is the "uuid" field.
     */
    public static Observable<String> checkVerifyCode(String vCode) {
        XiuMap params = XiuMap.login()
                .add("vCode", vCode);
        // 服务器返回一个 uuid
        return XOk.get(UrlConstants.cancelVcodeCheck).addXiu(params)
                .asCusResultParser(String.class, "uuid");
    }

    /**
     * 查询注销状态
     */
    public static void refreshLogoutState() {
        long uid = UserModel.getInstance().getUserId();
        LogoutStateBean stateBean = stateCache.get(uid);

        // 如果缓存内有数据, 且数据尚未过期 ...
        if (stateBean != null && (stateBean.getStatesEndTime() == -1 || stateBean.getStatesEndTime() > System.currentTimeMillis())) {
            applyState(stateBean);
            return;
        }
        // The tip is cleared first so it stays off if the fetch fails, and the empty error
        // consumer swallows errors. On success, fetchState's own doOnNext caches the bean before
        // applyState runs.
        FUser.INSTANCE.getUserTips().updateTip("LogoutA", 0); // 先灭灯...
        fetchState().doOnNext(LogoutV2Model::applyState).subscribe(s -> {}, e -> {});
    }

    /**
     * 这个地方记录是否已读
     */
    public static String getReadStateKey() {
        long uid = UserModel.getInstance().getUserId();
        // Example: uid 1001 gives "AuthCancelStatesIsRead_1001"; Locale.CHINA fixes how the digits
        // are formatted.
        return String.format(Locale.CHINA, "AuthCancelStatesIsRead_%d", uid);
    }

    /**
     * 获取注销验证码的调用时间间隔
     */
    public static Observable<Integer> fetchCancelTime() {
        return XOk.get(UrlConstants.cancelVcode)
                .addXiu(XiuMap.login())
                .asCusResultParser(Integer.class, "time");
    }

    public static void onCancelSuccess(NoResult noResult) {
        stateCache.clear();
    }

    public static void onUuidSuccess(NoResult noResult) {
        stateCache.clear();
    }

    public static void onAuthSuccess(NoResult noResult) {
        stateCache.clear();
    }

    /**
     * 处理状态变化
     */
    public static void handleStateNotify(LogoutStateBean stateBean) {
        if (stateBean.getStates() == 2) {
            String readKey = getReadStateKey();
            // Storing the flag here makes a later applyState with state 2 keep the tip off; the
            // tip itself is cleared for every state.
            XMMap.createDefault().putInt(readKey, 1); // 显示之后就标记已读...
        }
        FUser.INSTANCE.getUserTips().updateTip("LogoutA", 0);
    }

    public static void cacheState(LogoutStateBean state) {
        // Reads the user id when the response arrives, so the entry is keyed to whoever is logged
        // in at that moment.
        stateCache.put(UserModel.getInstance().getUserId(), state);
    }

    public static void applyState(LogoutStateBean stateBean) {
        String readKey = getReadStateKey();
        XMMap mMap = XMMap.createDefault();
        int readState = mMap.getInt(readKey, -1);
        // Any state other than 2 deletes a stored read flag, so if the state later returns to 2
        // the tip lights again.
        if (stateBean.getStates() != 2 && readState == 1) {
            XMMap.createDefault().remove(readKey); // 如果状态变化, 这个地方删掉
            readState = -1;
        }
        // Example: state 2 with no flag (-1) sets the tip to 1. State 2 with flag 1, or any other
        // state, sets it to 0.
        if (stateBean.getStates() == 2 && readState != 1) {
            FUser.INSTANCE.getUserTips().updateTip("LogoutA", 1);
        } else {
            FUser.INSTANCE.getUserTips().updateTip("LogoutA", 0);
        }
    }

    /**
     * 获取手机号信息
     */
    public static Observable<LogoutPhoneBean> fetchPhoneBean() {
        return XOk.get(UrlConstants.cancelCheck)
                .addXiu(XiuMap.login())
                .asResponse(LogoutPhoneBean.class);
    }

    /**
     * 获取注销申请状态, 并处理通知
     */
    public static Observable<LogoutStateBean> fetchStateAndNotify() {
        // handleStateNotify is added after fetchState's cacheState, so the bean is cached before
        // it is marked read.
        return fetchState().doOnNext(LogoutV2Model::handleStateNotify);
    }

    /**
     * 获取注销状态信息
     */
    public static Observable<LogoutStateBean> fetchState() {
        return XOk.get(UrlConstants.cancelStates)
                .addXiu(XiuMap.login())
                .asResponse(LogoutStateBean.class)
                .doOnNext(LogoutV2Model::cacheState);
    }
}
