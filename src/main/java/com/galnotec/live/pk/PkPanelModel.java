/*
 * Turns PK room events into calls on an IPkPanelView. registerEvents subscribes every listed event
 * name through an FRoom converter bound to a view. Each JSON payload goes through onEvent to
 * dispatchEvent, which parses it, updates the shared PKInfo state and calls the view. Whether an
 * event concerns the own or the opposing side is decided by PKInfo.isSelf and isOpponent on
 * broadcast ids. Dark-house countdowns are Rx timers whose disposables are kept in a map keyed by
 * user and side, so a clear event, PlayPKHideHappy or release can cancel them.
 */
package com.galnotec.live.pk;

import android.view.View;

import androidx.collection.ArrayMap;
import java.util.Arrays;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.library.json.JsonUtils;
import com.cq2.room.lib.FRoom;
import com.galnotec.live.pk.bean.PKInfo;
import com.galnotec.live.pk.bean.PkBroadInfo;
import com.galnotec.live.pk.bean.PkResultBean;
import com.galnotec.live.pk.bean.PkTopInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONObject;

public class PkPanelModel {

    public final IPkPanelView view;
    public final PKInfo pkInfo = new PKInfo();
    /**
     * Keyed by HouseTimeOb.buildKey ("userId_own"). Entries are added when a timer subscribes,
     * removed by cancel and emptied by disposeAll.
     */
    public final ArrayMap<String, Disposable> disposables = new ArrayMap<>();

    public PkPanelModel(IPkPanelView view) {
        this.view = view;
    }

    //自己广播
    public PkBroadInfo getBroadInfo() {
        return pkInfo.getSelfInfo();
    }

    public String getPkId(){
        return pkInfo.getPkId();
    }

    //对方广播
    public PkBroadInfo getPkBroadInfo() {
        return pkInfo.getOpponentInfo();
    }

    //广播是自己屏幕的
    public boolean isOwnBroad(long aid) {
        return pkInfo.isSelf(aid);
    }

    //top是自己mic上的 自己屏幕广播的
    public boolean isOwnTop(long aid, long uid) {

        boolean top = false;
        PkBroadInfo broadInfo = getBroadInfo();

        if (broadInfo  != null) {
            List<PkTopInfo> tops = broadInfo.getTop();
            boolean own = isOwnBroad(aid);
            top = own && tops != null && tops.contains(PkTopInfo.searchKey(uid));
        }

        return top;
    }

    //是对方屏幕广播
    public boolean isOtherBroad(long aid) {
        return pkInfo.isOpponent(aid);
    }

    //top是对方mic上的 对方屏幕广播的
    public boolean isOtherTop(long aid, long uid) {
        boolean top = false;
        PkBroadInfo broadInfo = getPkBroadInfo();
        if (broadInfo  != null) {
            List<PkTopInfo> tops = broadInfo.getTop();
            boolean other = isOtherBroad( aid);
            top = other && tops != null && tops.contains(PkTopInfo.searchKey(uid));
        }

        return top;
    }

    /**
     * The payload is passed on as a string because dispatchEvent also calls itself with the same
     * string for PlayPkPunishInitHappy. The null return satisfies the Kotlin Unit callback.
     */
    public final Unit onEvent(String event, JSONObject data) {
        dispatchEvent(event, data.toString());
        return null;
    }

    /**
     * Only these names are subscribed, and dispatchEvent must match them exactly; a name without a
     * case there is received but does nothing.
     */
    public final List<String> eventNames = Arrays.asList(new String[]{
            //广播数据
            "PlayPKHappy",
            //变速器
            "PlayPKPropSpeed",
            //免死金牌
            "PlayPKPropLableClear",
            "PlayPKPropLable",
            //惩罚开始
            "PlayPkPunishInitHappy",
            //播放排名
            "PlayPKRankHappy",
            //惩罚更改
            "PlayPkPunishChangeHappy",
            //收入玩法
            "PlayPKIncomeHappy",
            //黑屋
            "PlayPKPropHouse",
            //hide 结束
            "PlayPKHideHappy",
            "PlayPKPropHouseClear",
            "PlayPkResultWindow",//PkResultBean
            "MicSuccessV2",
            "OutMicV2",
    });

    public void registerEvents(View listenView) {
        for (int index = 0; index < eventNames.size(); index++) {
            final String event = eventNames.get(index);
            // Empty names are skipped instead of being subscribed.
            if (!event.isEmpty()) {
                FRoom.INSTANCE
                        .createConverter(event)
                        .parseJsonObject()
                        .setSuccessCallback(data -> onEvent(event, data))
                        .subscribeOn(listenView, true);
            }
        }
    }

    public void release() {
        disposeAll();
    }

    /**
     * Event names with no case fall through and are ignored.
     */
    public final void dispatchEvent(String event, String json) {
        switch (event) {
            case "PlayPKPropHouse": {
                JSONObject data = JsonUtils.getJSONObject(json);
                long dest = JsonUtils.getLong(data, "userId");
                long from = JsonUtils.getLong(data, "broadId");
                // time is the timer delay in milliseconds; for example, 30000 arms a 30-second
                // dark-house countdown.
                long time = JsonUtils.getLong(json, "time");
                // A broadcast id that belongs to neither side is ignored, so no timer or mark is
                // created.
                if (isOwnBroad(from)) {
                    // A second event for the same user and side stores a new timer under the same
                    // key, replacing the entry after disposing the earlier timer.
                    new HouseTimeOb(true, dest).scheduleDelay(time);
                    pkInfo.markDarkHouse(true, dest);
                    view.showHouseTime(true, dest);
                } else if (isOtherBroad(from)) {
                    new HouseTimeOb(false, dest).scheduleDelay(time);
                    pkInfo.markDarkHouse(false, dest);
                    view.showHouseTime(false, dest);
                }
                break;
            }
            case "PlayPKPropHouseClear": {

                JSONObject data = JsonUtils.getJSONObject(json);
                long dest = JsonUtils.getLong(data, "userId");
                long from = JsonUtils.getLong(data, "broadId");

                if (isOwnBroad(from)) {
                    // A fresh observer is enough to cancel because the key depends only on userId
                    // and side; for example, user 123 on the own side maps to "123_true".
                    new HouseTimeOb(true, dest).cancel();
                    pkInfo.unmarkDarkHouse(true, dest);
                    view.hideHouseTime(true, dest);
                } else if (isOtherBroad(from)) {
                    new HouseTimeOb(false, dest).cancel();
                    pkInfo.unmarkDarkHouse(false, dest);
                    view.hideHouseTime(false, dest);
                }
                break;
            }
            case "PlayPKPropLable": {
                long aid = JsonUtils.getLong(json, "lableBroadId");
                // Labels only affect the own side; labels for the opponent's broadcast are
                // dropped.
                if (isOwnBroad(aid)) {
                    view.updateLabel(1);
                }
                break;
            }
            case "PlayPKPropLableClear": {
                long aid = JsonUtils.getLong(json, "lableBroadId");
                if (isOwnBroad(aid)) {
                    view.updateLabel(0);
                }
                break;
            }
            case "PlayPKPropSpeed": {
                JSONObject data = JsonUtils.getJSONObject(json);
                long broadId = JsonUtils.getLong(data, "broadId");
                int type = JsonUtils.getInt(data, "type");
                int rate = JsonUtils.getInt(data, "rate");
                // Read as an int and widened to long for setSpeed.
                int time = JsonUtils.getInt(data, "time");
                if (isOwnBroad(broadId)) {
                    view.setSpeed(true, type, rate, time);
                } else if(isOtherBroad(broadId)){
                    view.setSpeed(false, type, rate, time);
                }
                break;
            }
            case "MicSuccessV2": {
                view.onMicSuccess();
                break;
            }
            case "OutMicV2": {
                view.onOutMic();
                break;
            }
            case "PlayPkResultWindow": {
                PkResultBean info = JsonUtils.jsonToObject(json,
                        PkResultBean.class);
                if (info != null) {
                    view.showResult(info);
                }
                break;
            }
            case "PlayPkPunishInitHappy": {
                // The order matters: PlayPKHappy parses pkInfo first, so the punish handler's
                // isOwnBroad and isSelf checks see current PK data.
                dispatchEvent("PlayPKHappy", json);
                dispatchEvent("PlayPkPunishChangeHappy", json);
                break;
            }
            case "PlayPkPunishChangeHappy": {
                JSONObject data = JsonUtils.getJSONObject(json);
                // Each punishment start or change drops every dark-house mark in pkInfo.
                pkInfo.clearDarkHouse();
                //获胜aid
                long won = JsonUtils.getLong(data, "winId");
                int punish = JsonUtils.getInt(data, "times");
                long mvpUserId = JsonUtils.getLong(data, "mvpUserId");
                long mvpBroadId = JsonUtils.getLong(data, "mvpBroadId");
                // mvpStatus falls back to 1 when the field is absent.
                int mvpStatus = JsonUtils.getInt(data, "mvpStatus", 1);
                JSONObject redInfo = JsonUtils.getJSONObject(data, "red");
                long rWin = JsonUtils.getLong(redInfo, "winningStreak");
                long rUserId = JsonUtils.getLong(redInfo, "userId");
                JSONObject blueInfo = JsonUtils.getJSONObject(data, "blue");
                long lWin = JsonUtils.getLong(blueInfo, "winningStreak");
                // lWin starts as blue's streak and rWin as red's. When red's userId is self they
                // swap, so lWin is the self side's streak. Example: red is self with 3, blue has
                // 1, which gives lWin 3 and rWin 1.
                if (pkInfo.isSelf(rUserId)) {
                    long temp = rWin;
                    rWin = lWin;
                    lWin = temp;
                }
                int winner = isOwnBroad(won) ? 1 :
                        (isOtherBroad(won) ? -1 : 0);
                view.updatePunish(winner, punish, mvpUserId, mvpBroadId, mvpStatus, lWin, rWin);
                break;
            }
            case "PlayPKHappy":
                JSONObject data = JsonUtils.getJSONObject(json);
                // When parseInfo rejects the payload the view is not told.
                if (pkInfo.parseInfo(data)) {
                    int times = JsonUtils.getInt(data, "times");
                    String pkId = JsonUtils.getString(data, "pkId");
                    view.showPkHappy(times, pkInfo.getPkType(), pkId);
                }
                break;
            case "PlayPKRankHappy":
                JSONObject rankData = JsonUtils.getJSONObject(json);
                long aid = JsonUtils.getLong(json, "broadId");
                // updateTop returns 1 for the own side and -1 for the opponent; any other value
                // shows no rank.
                int isSelf = pkInfo.updateTop(aid, rankData);

                if (isSelf == 1) {
                    view.showRank(true);
                } else if (isSelf == -1) {
                    view.showRank(false);
                }
                break;
            case "PlayPKIncomeHappy":
                pkInfo.updateProfit(json);
                view.showIncome();

                break;
            case "PlayPKHideHappy":
                view.hidePanel();
                // Hiding the panel also cancels pending dark-house timers, so none fire
                // onHouseTimeEnd afterwards.
                disposeAll();
                break;
        }
    }

    public final void disposeAll() {
        int size = disposables.size();
        // The size is taken once; nothing is removed during the loop, and the map is cleared only
        // after every timer has been disposed.
        for (int index = 0; index < size; index++) {
            Disposable disposable = disposables.valueAt(index);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();
    }

    /**
     * A one-shot dark-house countdown for one user on one side. Being an inner class, it shares
     * the model's pkInfo, view and disposables.
     */
    public class HouseTimeOb extends V3Observer<Long> {

        public final boolean own;
        public final long userId;

        public HouseTimeOb(boolean own, long userId) {
            this.own = own;
            this.userId = userId;
        }

        public void scheduleDelay(long delay) {
            // Any timer already stored under the same key is cancelled first, so arming again
            // replaces it instead of stacking.
            cancel();
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this);
        }

        @Override
        public void onSubscribe(final Disposable disposable) {
            super.onSubscribe(disposable);
            // Rx calls onSubscribe during subscribe, so the key is stored by the time
            // scheduleDelay returns and an immediate cancel finds it.
            disposables.put(buildKey(), disposable);
        }

        public final String buildKey() {
            return String.format("%s_%s", userId, own);
        }

        public void cancel() {
            Disposable disposable = disposables.remove(buildKey());
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        @Override
        public void onSuccess(final Long aLong) {
            // When the delay ends, the mark is removed before the view is told the countdown is
            // over.
            pkInfo.unmarkDarkHouse(own, userId);
            view.onHouseTimeEnd(own, userId);
        }

        @Override
        public boolean onErrorEvent(final int code, final String error) {
            return true;
        }
    }
}
