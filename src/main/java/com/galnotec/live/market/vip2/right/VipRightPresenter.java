/*
 * Keeps the status codes of the two privileges and syncs them with the server through NobleRight.
 * Key 16 is used for mystery and key 11 for stealth. loadNobleRights reads both and pushes switch
 * states to the view. The update methods store the new code and send it. Each subscription goes
 * through RxLife.asOnMain, which ties it to this presenter's lifecycle and delivers results on the
 * main thread.
 */
package com.galnotec.live.market.vip2.right;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.room.optimization.NobleRight;

import java.util.Map;

public class VipRightPresenter extends V3Presenter<IVipRight> {
    /**
     * Both stay 0 until a load or an update sets them; the has...Right checks read these values
     * through intToBoolean.
     */
    public Integer mysteryState = 0;
    public Integer stealthState = 0;

    public boolean hasMysteryRight() {
        return NobleRight.intToBoolean(mysteryState);
    }

    public boolean hasStealthRight() {
        return NobleRight.intToBoolean(stealthState);
    }

    public void loadNobleRights() {
        ((ObservableLife) NobleRight.fetchRightMap()
            .as(RxLife.asOnMain(this)))
            .subscribe(new V3Observer<Map<Integer, Integer>>() {
                @Override
                public void onSuccess(Map<Integer, Integer> map) {
                    // A key missing from the map counts as 0.
                    mysteryState = DataUtil.getOrDefault(map, 16, 0);
                    stealthState = DataUtil.getOrDefault(map, 11, 0);
                    // The stored code decides the switch, with false as the fallback passed to
                    // resolveFlag.
                    mView.setMysteryChecked(NobleRight.resolveFlag(mysteryState, false));
                    mView.setStealthChecked(NobleRight.resolveFlag(stealthState, false));
                }
            });
    }

    public void updateMysteryRight(boolean enabled) {
        // The local code changes before the request is sent, and the success handler is empty, so
        // later has...Right checks read the value just chosen, not one confirmed by the server.
        mysteryState = NobleRight.toEnabledStatusCode(enabled);
        ((ObservableLife) NobleRight.requestRight(16, mysteryState)
            .as(RxLife.asOnMain(this)))
            .subscribe(new V3Observer<com.cq.lib.xok.bean.Void>() {
                @Override
                public void onSuccess(com.cq.lib.xok.bean.Void aVoid) {
                }
            });
    }

    public void updateStealthRight(boolean enabled) {
        stealthState = NobleRight.toEnabledStatusCode(enabled);
        ((ObservableLife) NobleRight.requestRight(11, stealthState)
        .as(RxLife.asOnMain(this)))
        .subscribe(new V3Observer<com.cq.lib.xok.bean.Void>() {
            @Override
            public void onSuccess(com.cq.lib.xok.bean.Void aVoid) {
            }
        });
    }
}
