/*
 * Callbacks that PkPanelModel makes to update the PK panel from room events. isSelf, own and self
 * flags mark whether the target belongs to the local broadcast's side or to the opponent's.
 */
package com.galnotec.live.pk;

import com.galnotec.live.pk.bean.PkResultBean;

public interface IPkPanelView {

    void onHouseTimeEnd(boolean isSelf, long userId);

    void showHouseTime(boolean isSelf, long userId);

    void hideHouseTime(boolean isSelf, long userId);

    void showPkHappy(int count, int type, String pkId);

    void showRank(boolean self);

    void showIncome();

    void hidePanel();

    void setSpeed(boolean isSelf, int type, int multiple, long time);

    void onOutMic();

    void onMicSuccess();

    void updateLabel(int isLabel);

    void showResult(PkResultBean info);

    /**
     * won is 1 for the own side, -1 for the opponent and 0 for neither, as PkPanelModel computes
     * it. lWin and rWin are winning streaks.
     */
    void updatePunish(int won, //赢家
                      int punish,//惩罚类型
                      long mvpId,
                      long mvpBroadId, int mvpStatus,
                      long lWin, long rWin);
}
